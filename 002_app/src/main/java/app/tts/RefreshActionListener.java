/*
 * Action listener that answers every action by calling the static VoiceTimingDialog.openDialog; it
 * does not depend on the dialog instance it holds.
 */
package app.tts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshActionListener implements ActionListener {
    private VoiceTimingDialog dialog;

    RefreshActionListener(VoiceTimingDialog voiceTimingDialog) {
        this.dialog = voiceTimingDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        VoiceTimingDialog.openDialog();
    }
}
