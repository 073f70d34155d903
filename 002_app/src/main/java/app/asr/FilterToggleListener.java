/*
 * Recomputes the dialog's selection and price on every change of the empty-text filter checkbox,
 * whether it was checked or unchecked.
 */
package app.asr;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// filter-toggle-changed
final class FilterToggleListener implements ItemListener {
    private AsrDialog dialog;

    FilterToggleListener(AsrDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public final void itemStateChanged(ItemEvent e) {
        dialog.updatePrice();
    }
}
