/*
 * The pause mark of the voice dialog: pressing it stops the preview of a voice sample.
 */
package app.tts;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// the pause mark: stops the sample being previewed
final class RefreshIconListener extends MouseAdapter {
    private TtsVoiceDialog dialog;

    RefreshIconListener(TtsVoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        // It acts on press rather than click, and only when a preview clip exists; the clip is
        // stopped and then closed.
        if (dialog.previewClip != null) {
            dialog.previewClip.stop();
            dialog.previewClip.close();
        }
    }
}
