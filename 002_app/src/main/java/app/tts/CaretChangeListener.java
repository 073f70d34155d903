/*
 * Whenever the caret moves in the component this listener watches, it refreshes the dialog's end
 * time, hint and character count, in that order.
 */
package app.tts;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

final class CaretChangeListener implements CaretListener {
   private VoiceTimingDialog panel;

   CaretChangeListener(VoiceTimingDialog panel) {
      this.panel = panel;
   }

   @Override
   public final void caretUpdate(CaretEvent event) {
      this.panel.updateEndTime();
      this.panel.updateHint();
      this.panel.updateCharCount();
   }
}
