/*
 * Cancels the FCPXML dialog by clearing its ready flag before closing it, so the waiting export
 * task writes nothing.
 */
package app.subtitle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelButtonListener implements ActionListener {
    private FcpxmlExportDialog dialog;

    CancelButtonListener(FcpxmlExportDialog owner) {
        dialog = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.ready = false;
        dialog.dispose();
    }
}
