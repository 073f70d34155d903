/*
 * Acts only on double clicks. The 10x10 size is also the marker that refreshPreview checks, so a
 * collapsed preview stays collapsed when settings change, and revalidating the scroll pane makes
 * the new preferred size take effect.
 */
package app.subtitle;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PreviewClickListener extends MouseAdapter { private ExportDialog dialog;
    PreviewClickListener(ExportDialog owner) {
        dialog = owner;
    }

    @Override
    public final void mouseClicked(final MouseEvent e) {
        if (e.getClickCount() != 2) return;
        // toggle between the collapsed 10x10 preview and the full canvas size
        if (dialog.previewPanel.getPreferredSize().width==10 && dialog.previewPanel.getPreferredSize().height==10) {
            dialog.previewPanel.setPreferredSize(new Dimension(ExportSettings.current().width(), ExportSettings.current().height()));
        }
        else dialog.previewPanel.setPreferredSize(new Dimension(10,10));
        dialog.previewScroll.revalidate();
    }
 }
