package app.tts;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class VoiceItemClickListener extends MouseAdapter {
   private VoiceTimingDialog panel;

   VoiceItemClickListener(VoiceTimingDialog panel) {
      this.panel = panel;
   }

   @Override
   public final void mouseClicked(MouseEvent event) {
      if (event.getComponent() instanceof VoiceItem) {
         VoiceItem clicked = (VoiceItem)event.getComponent();
         VoiceTimingDialog.selectVoice(this.panel, clicked.getName());
         clicked.setSelected(true);

         // deselect every other voice item
         for (Component component : this.panel.subtitlesPanel.getComponents()) {
            if (component instanceof VoiceItem && !component.equals(clicked)) {
               VoiceItem other = (VoiceItem)component;
               other.setSelected(false);
            }
         }

         VoiceTimingDialog.refreshDuration(this.panel);
         VoiceTimingDialog.refreshSubtitles(this.panel);
      }
   }
}
