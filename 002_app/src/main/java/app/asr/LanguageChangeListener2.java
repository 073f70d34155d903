/*
 * A selection change fires both a DESELECTED and a SELECTED event, so filtering on SELECTED
 * recomputes the price once for each change.
 */
package app.asr;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class LanguageChangeListener2 implements ItemListener {

    private AsrDialog2 dialog;

    LanguageChangeListener2(AsrDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            dialog.updateDuration();
        }
    }
}
