/*
 * Applies a chosen "WxH" resolution entry to the width and height spinners, e.g. "1280x720" gives
 * 1280 and 720; deselection events and entries without "x" are ignored.
 */
package app.subtitle;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ResolutionSelectListener implements ItemListener { private ExportDialog dialog;
    ResolutionSelectListener(ExportDialog owner) {
        dialog = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        if (e.getStateChange()!=ItemEvent.SELECTED) return;
        if (!dialog.sizeCombo.getSelectedItem().toString().contains("x")) return;
        final String str = dialog.sizeCombo.getSelectedItem().toString();
        final String w = str.substring(0, str.indexOf("x"));
        final String h = str.substring(str.indexOf("x")+1);
        // The flag stops the spinner listeners from re-selecting the combo between the two
        // setValue calls, while they still store each value and redraw.
        dialog.syncing = true;
        if (!w.equals(dialog.widthSpinner.getValue()) || !h.equals(dialog.heightSpinner.getValue())) {
            dialog.widthSpinner.setValue(Integer.parseInt(w));
            dialog.heightSpinner.setValue(Integer.parseInt(h));
        }
        dialog.syncing = false;
    }
}
