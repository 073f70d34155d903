/*
 * Handles clicks on voice items in one of two owners: a TtsVoiceDialog when built with the dialog
 * constructor, or a VoiceTimingDialog otherwise. In both cases the clicked voice is previewed and
 * becomes the only chosen item in its list. The owner is then refreshed: the dialog's count, or
 * the panel's end time and hint.
 */
package app.tts;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class VoiceItemClickListener extends MouseAdapter {
   private VoiceTimingDialog panel;

   VoiceItemClickListener(VoiceTimingDialog panel) {
      this.panel = panel;
   }

   // the same for the voices of TtsVoiceDialog
   private TtsVoiceDialog dialog;

   VoiceItemClickListener(TtsVoiceDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void mouseClicked(MouseEvent event) {
      // The dialog branch is checked first and returns, so the panel branch runs only when no
      // dialog was given.
      if (this.dialog != null && event.getComponent() instanceof VoiceItem) {
         VoiceItem clicked = (VoiceItem)event.getComponent();
         TtsVoiceDialog.previewVoice(this.dialog, clicked.getName());
         // Chosen state is set by identity for every voice item, so the clicked one is turned on
         // and all others are turned off in one pass.
         for (Component component : this.dialog.voiceListPanel.getComponents()) {
            if (component instanceof VoiceItem) {
               ((VoiceItem)component).setChosen(component == clicked);
            }
         }
         this.dialog.updateCount();
         return;
      }
      if (event.getComponent() instanceof VoiceItem) {
         VoiceItem clicked = (VoiceItem)event.getComponent();
         this.panel.previewVoice(clicked.getName());
         // The clicked item is marked first, and the loop below then clears every other item,
         // leaving exactly one chosen.
         clicked.setChosen(true);

         // deselect every other voice item
         for (Component component : this.panel.subtitlesPanel.getComponents()) {
            if (component instanceof VoiceItem && !component.equals(clicked)) {
               VoiceItem other = (VoiceItem)component;
               other.setChosen(false);
            }
         }

         // End time and hint are recomputed after the selection changes, because both may depend
         // on the chosen voice.
         this.panel.updateEndTime();
         this.panel.updateHint();
      }
   }
}
