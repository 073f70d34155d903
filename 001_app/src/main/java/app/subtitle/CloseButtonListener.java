package app.subtitle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the FCPXML dialog, keeping the settings made in it. */
final class CloseButtonListener implements ActionListener {
    private FcpxmlExportDialog dialog;

    CloseButtonListener(FcpxmlExportDialog owner) {
        dialog = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
