/*
 * Copies the preview checkbox into the dialog's showPreview flag before redrawing, for both
 * checking and unchecking.
 */
package app.subtitle;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ShowPreviewItemListener implements ItemListener { private ExportDialog dialog;

    ShowPreviewItemListener(ExportDialog owner) {
        dialog = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        dialog.showPreview = dialog.previewCheck.isSelected();
        dialog.refreshPreview();
    }
 }
