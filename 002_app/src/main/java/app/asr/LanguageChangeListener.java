/*
 * Registered on the scope box. It recomputes the selection and price on a new selection and skips
 * deselect events, so one change causes one update.
 */
package app.asr;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class LanguageChangeListener implements ItemListener {
    private AsrDialog dialog;

    LanguageChangeListener(AsrDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public final void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            dialog.updatePrice();
        }
    }
}
