/*
 * Item listener on the scope combo that recomputes the character count and price only on the
 * select event, so each scope change recounts once.
 */
package app.tts;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class VoiceTypeChangeListener implements ItemListener {
  private TtsVoiceDialog dialog;

  VoiceTypeChangeListener(TtsVoiceDialog dialog) {
    this.dialog = dialog;
  }

  public final void itemStateChanged(ItemEvent event) {
    if (event.getStateChange() == 1) {
      dialog.updateCount();
    }
  }
}
