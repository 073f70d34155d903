/*
 * Tracks the dialog's chosen project. Each selection event whose item is a SubtitleEntry stores
 * that entry in dialog.project and logs it. Deselection events and other item types leave project
 * unchanged.
 */
package app.subtitle;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import i18n.Labels;

final class SelectionListener implements ItemListener {

    private ResolutionDialog dialog;

    SelectionListener(ResolutionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED && event.getItem() instanceof SubtitleEntry) {
            dialog.project = ((SubtitleEntry) event.getItem());
            System.out.println(Labels.selectedItemLabel + dialog.project);
        }
    }
}
