/*
 * Copies a chosen size preset into the export dialog's width and height spinners.
 */
package app.subtitle;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** A size preset "WxH" of the FCPXML export sets the width and height. */
final class PresetListener implements ItemListener {
    private FcpxmlExportDialog dialog;

    PresetListener(FcpxmlExportDialog owner) {
        dialog = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        // The old item's DESELECTED event is ignored.
        if (e.getStateChange() != ItemEvent.SELECTED) return;
        String str = dialog.presetBox.getSelectedItem().toString();
        if (!str.contains("x")) return;
        // For "1280x720", the text before the first x gives width 1280, and the rest gives height
        // 720.
        dialog.widthSpinner.setValue(Integer.parseInt(str.substring(0, str.indexOf("x"))));
        dialog.heightSpinner.setValue(Integer.parseInt(str.substring(str.indexOf("x") + 1)));
    }
}
