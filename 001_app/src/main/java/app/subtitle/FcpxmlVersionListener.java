/*
 * FORMATS is in the box's order, so the selected index maps straight to a format; FcpxmlExportTask
 * reads the same array.
 */
package app.subtitle;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** The FCPXML version box: 1.10, 1.6, 1.4 or 1.1; version 1.1 writes the chosen title effect, so its box shows. */
final class FcpxmlVersionListener implements ItemListener {
    static final OutputFormat[] FORMATS = {OutputFormat.FCPXML1_10, OutputFormat.FCPXML1_6, OutputFormat.FCPXML1_4, OutputFormat.FCPXML1_1};
    private FcpxmlExportDialog dialog;

    FcpxmlVersionListener(FcpxmlExportDialog owner) {
        dialog = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        // An item change also fires for the deselected entry, so only the selection is handled,
        // once per change.
        if (e.getStateChange() != ItemEvent.SELECTED) return;
        int index = dialog.versionBox.getSelectedIndex();
        dialog.setVersion(index);
        dialog.format = FORMATS[index];
        // The track box and its hint show only for 1.1, the last entry.
        dialog.trackBox.setVisible(dialog.format == OutputFormat.FCPXML1_1);
        dialog.hintLabel.setVisible(dialog.format == OutputFormat.FCPXML1_1);
    }
}
