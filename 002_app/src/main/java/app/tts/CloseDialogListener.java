/*
 * Action listener that disposes the voice timing dialog it was built with, which closes that
 * window and releases its resources when triggered.
 */
package app.tts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogListener implements ActionListener {
  private VoiceTimingDialog dialog;

  CloseDialogListener(VoiceTimingDialog voiceTimingDialog) {
    this.dialog = voiceTimingDialog;
  }

  public final void actionPerformed(ActionEvent event) {
    dialog.dispose();
  }
}
