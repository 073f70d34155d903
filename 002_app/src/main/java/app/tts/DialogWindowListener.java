/*
 * Window lifecycle handler for TtsVoiceDialog. Opening the window starts a new ServerListLoader
 * thread, adjusts the scope combo, resets and animates the loading panel, and sets the hint
 * colour. Closing the window stops, closes and drops the preview clip.
 */
package app.tts;

import ui.UiColors;
import widgets.LoadingTask;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogWindowListener extends WindowAdapter {
  TtsVoiceDialog dialog;

  DialogWindowListener(TtsVoiceDialog dialog) {
    this.dialog = dialog;
  }

  public final void windowOpened(WindowEvent event) {
    new ServerListLoader(this).start();
    // Without a passed list, index 0 would have no segments to voice, so the combo is fixed at
    // index 1 and disabled.
    if (dialog.localVoices == null) {
      dialog.languageCombo.setSelectedIndex(1);
      dialog.languageCombo.setEnabled(false);
    }

    if (dialog.voicePanelHolder instanceof LoadingTask) {
      ((LoadingTask)dialog.voicePanelHolder).reset();
      ((LoadingTask)dialog.voicePanelHolder).startAnimation();
    }

    dialog.descriptionArea.setForeground(UiColors.text);
  }

  public final void windowClosed(WindowEvent event) {
    if (dialog.previewClip != null) {
      dialog.previewClip.stop();
      dialog.previewClip.close();
      // Clearing the field lets previewVoice create a fresh Clip if the dialog is used again.
      dialog.previewClip = null;
    }
  }
}
