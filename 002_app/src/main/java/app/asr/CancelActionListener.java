/*
 * Closes the dialog without changing mode, so getMode still reports its initial value of 2.
 */
package app.asr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelActionListener implements ActionListener {

    private AsrDialog2 dialog;

    CancelActionListener(AsrDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
