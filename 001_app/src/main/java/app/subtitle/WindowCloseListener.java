/*
 * Closes the export settings' options once the dialog is disposed; windowClosed fires only after
 * disposal, which DISPOSE_ON_CLOSE triggers.
 */
package app.subtitle;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener extends WindowAdapter { private ExportDialog dialog;

    WindowCloseListener(ExportDialog owner) {
        dialog = owner;
    }

    @Override
    public final void windowClosed(WindowEvent e) {
        ExportSettings.current().getOptions().close();
    }
 }
