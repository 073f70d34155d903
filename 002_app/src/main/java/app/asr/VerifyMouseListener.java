/*
 * Queries the status of the recent task, using the root pane's "dm" value and the task id stored
 * as hintButton's name. Holding Alt passes 1 instead of 0 as the third argument. A status of 2
 * closes the dialog without changing mode.
 */
package app.asr;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class VerifyMouseListener extends MouseAdapter {

    private AsrDialog2 dialog;

    VerifyMouseListener(AsrDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        boolean consumeHint = false;
        if (e.isAltDown()) {
            consumeHint = true;
        }
        
        int[] status;
        if ((status = TranscribeTask.queryTaskStatus(dialog.getRootPane().getName(), dialog.hintButton.getName(), consumeHint ? 1 : 0, true))[0] == 2) {
            dialog.dispose();
        }
    }
}
