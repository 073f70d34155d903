/*
 * Cancel button of the voice dialog: it only disposes the dialog and never sets mode 0, the mode
 * TtsThread needs before voicing.
 */
package app.tts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelActionListener implements ActionListener {
    private TtsVoiceDialog dialog;

    CancelActionListener(TtsVoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
