/*
 * Stores the width spinner's value in the export settings. For the FCPXML dialog nothing more
 * happens. For the export dialog it also redraws the preview and looks up the entry equal to
 * width, "x" and height, e.g. 1920 and 1080 give "1920x1080".
 */
package app.subtitle;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class WidthChangeListener implements ChangeListener { private ExportDialog dialog;

    WidthChangeListener(ExportDialog owner) {
        dialog = owner;
    }

    /** The FCPXML export's width spinner: it only sets the width. */
    private FcpxmlExportDialog fcpxmlDialog;

    WidthChangeListener(FcpxmlExportDialog owner) {
        fcpxmlDialog = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        if (fcpxmlDialog != null) {
            ExportSettings.current().setWidth((Integer) fcpxmlDialog.widthSpinner.getValue());
            return;
        }
        ExportSettings.current().setWidth(Integer.parseInt(dialog.widthSpinner.getValue().toString()));
        dialog.refreshPreview();
        // Skipped during ResolutionSelectListener's update, because the new width paired with the
        // old height may match no entry.
        if (dialog.syncing) return;
        // select resolution combo box
        for (int i=0;i<ExportSettings.RESOLUTIONS.length;i++) {
            if (ExportSettings.RESOLUTIONS[i].equals(dialog.widthSpinner.getValue() + "x" + dialog.heightSpinner.getValue())) {
                dialog.sizeCombo.setSelectedIndex(i);
                return;
            }
        }
        // Falls back to the first entry when the size is not in the list.
        dialog.sizeCombo.setSelectedIndex(0);
    }
 }
