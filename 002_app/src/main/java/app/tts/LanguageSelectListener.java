/*
 * Re-filters the voices and refreshes the count when another language is picked in the language
 * combo.
 */
package app.tts;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class LanguageSelectListener implements ItemListener {
    private TtsVoiceDialog dialog;

    LanguageSelectListener(TtsVoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        // Only SELECTED acts, because a combo change also fires DESELECTED for the old item, which
        // would filter and count twice.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            TtsVoiceDialog.filterVoices(dialog);
            dialog.updateCount();
        }
    }
}
