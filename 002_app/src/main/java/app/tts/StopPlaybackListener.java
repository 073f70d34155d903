/*
 * Mouse handler that stops and closes the voice timing dialog's preview clip as soon as the button
 * is pressed, rather than on release or click.
 */
package app.tts;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class StopPlaybackListener extends MouseAdapter {
    private VoiceTimingDialog dialog;

    StopPlaybackListener(VoiceTimingDialog voiceTimingDialog) {
        this.dialog = voiceTimingDialog;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        // Nothing happens when no clip has been created yet.
        if (dialog.previewClip != null) {
            dialog.previewClip.stop();
            dialog.previewClip.close();
        }
    }
}
