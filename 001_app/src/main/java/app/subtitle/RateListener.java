/*
 * Copies each newly selected frame rate of the FCPXML export dialog into the current export
 * settings.
 */
package app.subtitle;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class RateListener implements ItemListener {
    private FcpxmlExportDialog dialog;

    RateListener(FcpxmlExportDialog owner) {
        dialog = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        // The old item's deselection is ignored.
        if (e.getStateChange() != ItemEvent.SELECTED) return;
        ExportSettings.current().setFrameRate((Float) dialog.rateBox.getSelectedItem());
    }
}
