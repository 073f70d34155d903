/*
 * Stores the frame rate chosen in the export dialog into the current settings; deselection events
 * are skipped so each change is stored once, and items must be Float.
 */
package app.subtitle;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FrameRateItemListener implements ItemListener { private ExportDialog dialog;

    FrameRateItemListener(ExportDialog owner) {
        dialog = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() != ItemEvent.SELECTED) return;
        ExportSettings.current().setFrameRate((Float) dialog.frameRateCombo.getSelectedItem());
    }
 }
