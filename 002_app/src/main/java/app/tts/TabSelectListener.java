/*
 * Refreshes the dialog's duration field whenever the component it is registered on reports a state
 * change, and does nothing else.
 */
package app.tts;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TabSelectListener implements ChangeListener {
   private VoiceTimingDialog panel;

   TabSelectListener(VoiceTimingDialog panel) {
      this.panel = panel;
   }

   @Override
   public final void stateChanged(ChangeEvent event) {
      this.panel.updateDurationField();
   }
}
