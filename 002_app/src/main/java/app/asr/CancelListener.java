/*
 * Closes the dialog without touching result, so the caller reads CANCEL_OPTION afterwards.
 */
package app.asr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {
    private AsrDialog dialog;

    CancelListener(AsrDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
