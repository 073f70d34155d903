/*
 * Re-filters the voice list whenever the standard or premium radio choice changes. It reacts to
 * both the deselect and the select event.
 */
package app.tts;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// standard or premium voices
final class DefaultRadioListener implements ItemListener {
    private TtsVoiceDialog dialog;

    DefaultRadioListener(TtsVoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        TtsVoiceDialog.filterVoices(dialog);
    }
}
