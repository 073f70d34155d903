/*
 * Switches the dialog between a fixed hint with the time panel hidden and a computed hint with the
 * time panel shown.
 */
package app.tts;

import i18n.Messages;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class VoiceFilterListener implements ItemListener {
   private VoiceTimingDialog panel;

   VoiceFilterListener(VoiceTimingDialog panel) {
      this.panel = panel;
   }

   @Override
   public final void itemStateChanged(ItemEvent event) {
      // The value 1 is ItemEvent.SELECTED, and any other change, such as a deselect, takes the
      // else branch.
      if (event.getStateChange() == 1) {
         this.panel.timePanel.setVisible(false);
         this.panel.hintArea.setText(Messages.HINT_TEXT);
      } else {
         this.panel.timePanel.setVisible(true);
         this.panel.updateEndTime();
         this.panel.updateHint();
      }

      // Moving the caret to offset 1 needs hint text of at least one character.
      this.panel.hintArea.setCaretPosition(1);
   }
}
