/*
 * Handles confirmation of the export info dialog: stores result code 2 on the dialog, then
 * disposes it to close the window.
 */
package app.subtitle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InfoOkListener implements ActionListener {

    private ExportInfoDialog dialog;

    InfoOkListener(ExportInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        dialog.result = 2;
        dialog.dispose();
    }
}
