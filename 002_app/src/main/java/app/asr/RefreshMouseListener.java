/*
 * Re-checks whether the key field should be shown each time the mouse is released over an engine
 * item this listener is attached to.
 */
package app.asr;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class RefreshMouseListener extends MouseAdapter {

    private AsrDialog2 dialog;

    RefreshMouseListener(AsrDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        dialog.updateKeyVisibility();
    }
}
