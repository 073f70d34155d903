/*
 * Refreshes the voice timing dialog after a language change, acting only on state 1
 * (ItemEvent.SELECTED), so each change runs the refresh once rather than again for the
 * deselection.
 */
package app.tts;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class LanguageChangeListener implements ItemListener {
    private VoiceTimingDialog dialog;

    LanguageChangeListener(VoiceTimingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == 1) {
            dialog.filterVoices();
            dialog.updateEndTime();
            dialog.updateHint();
            dialog.updateCharCount();
        }
    }
}
