/*
 * Stores the height spinner's value in the export settings. Built for the FCPXML dialog it does
 * only that. Built for the export dialog, it also redraws the preview and selects the resolution
 * entry that matches both spinners as "WxH", e.g. "1280x720".
 */
package app.subtitle;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class HeightChangeListener implements ChangeListener { private ExportDialog dialog;

    HeightChangeListener(ExportDialog owner) {
        dialog = owner;
    }

    /** The FCPXML export's height spinner: it only sets the height. */
    private FcpxmlExportDialog fcpxmlDialog;

    HeightChangeListener(FcpxmlExportDialog owner) {
        fcpxmlDialog = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        if (fcpxmlDialog != null) {
            ExportSettings.current().setHeight((Integer) fcpxmlDialog.heightSpinner.getValue());
            return;
        }
        ExportSettings.current().setHeight(Integer.parseInt(dialog.heightSpinner.getValue().toString()));
        dialog.refreshPreview();
        // Skipped while ResolutionSelectListener is setting both spinners, because the
        // half-updated pair may match no entry.
        if (dialog.syncing) return;
        // select resolution combo box
        for (int i=0;i<ExportSettings.RESOLUTIONS.length;i++) {
            if (ExportSettings.RESOLUTIONS[i].equals(dialog.widthSpinner.getValue() + "x" + dialog.heightSpinner.getValue())) {
                dialog.sizeCombo.setSelectedIndex(i);
                return;
            }
        }
        // With no entry matching, the first entry is selected.
        dialog.sizeCombo.setSelectedIndex(0);
    }
 }
