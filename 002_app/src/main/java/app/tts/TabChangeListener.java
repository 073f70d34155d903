/*
 * Recomputes the dialog's end time whenever the component it is registered on reports a state
 * change.
 */
package app.tts;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TabChangeListener implements ChangeListener {
   private VoiceTimingDialog panel;

   TabChangeListener(VoiceTimingDialog panel) {
      this.panel = panel;
   }

   @Override
   public final void stateChanged(ChangeEvent event) {
      this.panel.updateEndTime();
   }
}
