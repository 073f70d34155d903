/*
 * Item listener on sideRadio that swaps the hint text and the checkbox visibility. Selecting side
 * mode shows its hint and hides the checkbox. Deselecting it, which happens when the other radio
 * in the group is picked, shows the multi-mode hint and the checkbox.
 */
package app.tts;

import i18n.Messages;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ModeToggleListener implements ItemListener {
  private TtsVoiceDialog dialog;

  ModeToggleListener(TtsVoiceDialog dialog) {
    this.dialog = dialog;
  }

  public final void itemStateChanged(ItemEvent event) {
    if (event.getStateChange() == 1) {
      this.dialog.descriptionArea.setText(Messages.sideModeHint);
      this.dialog.checkboxOption.setVisible(false);
    } else {
      this.dialog.descriptionArea.setText(Messages.multiModeHint);
      this.dialog.checkboxOption.setVisible(true);
    }

    // This needs a hint of at least one character, or Swing throws IllegalArgumentException.
    this.dialog.descriptionArea.setCaretPosition(1);
  }
}
