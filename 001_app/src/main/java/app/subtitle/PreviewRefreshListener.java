/*
 * Redraws the export dialog's preview on every change event of its source, which for a checkbox
 * includes rollover and press changes.
 */
package app.subtitle;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class PreviewRefreshListener implements ChangeListener { private ExportDialog dialog;

    PreviewRefreshListener(ExportDialog owner) {
        dialog = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        dialog.refreshPreview();
    }
 }
