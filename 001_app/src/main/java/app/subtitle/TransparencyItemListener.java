/*
 * Passes the alpha checkbox state to the dialog's renderer, then redraws the preview, on both
 * checking and unchecking.
 */
package app.subtitle;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class TransparencyItemListener implements ItemListener { private ExportDialog dialog;

    TransparencyItemListener(ExportDialog owner) {
        dialog = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        dialog.renderer.setTransparent(dialog.alphaCheck.isSelected());
        dialog.refreshPreview();
    }
 }
