/*
 * Handles the dialog's cancel action by setting its scaleMode to JOptionPane.CANCEL_OPTION and
 * then disposing it, so the stored choice is set before the window closes.
 */
package app.subtitle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class CloseDialogListener implements ActionListener {

    private ResolutionDialog dialog;

    CloseDialogListener(ResolutionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        dialog.scaleMode = JOptionPane.CANCEL_OPTION;
        dialog.dispose();
    }
}
