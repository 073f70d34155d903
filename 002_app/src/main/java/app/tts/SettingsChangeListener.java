/*
 * Item listener that runs on every state change, select or deselect, and refreshes the voice
 * timing dialog by filtering voices, then updating the end time, then the hint.
 */
package app.tts;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SettingsChangeListener implements ItemListener {
    private VoiceTimingDialog dialog;

    SettingsChangeListener(VoiceTimingDialog voiceTimingDialog) {
        this.dialog = voiceTimingDialog;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        dialog.filterVoices();
        dialog.updateEndTime();
        dialog.updateHint();
    }
}
