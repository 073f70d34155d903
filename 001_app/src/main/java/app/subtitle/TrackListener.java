/*
 * Stores the chosen title effect's position in the track box as the current export settings'
 * effect index.
 */
package app.subtitle;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** The FCPX title effect of the FCPXML 1.1 export. */
final class TrackListener implements ItemListener {
    private FcpxmlExportDialog dialog;

    TrackListener(FcpxmlExportDialog owner) {
        dialog = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() != ItemEvent.SELECTED) return;
        // The list position is stored, not the item itself.
        ExportSettings.current().setEffectIndex(dialog.trackBox.getSelectedIndex());
    }
}
