/*
 * Reacts to a new target software by setting the matching description text, and shows the version
 * label and combo only for Final Cut Pro X. Entries are compared in lower case against fixed
 * names, so they must match the combo's strings; an unmatched entry keeps the previous
 * description.
 */
package app.subtitle;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import i18n.Labels;

final class SoftwareItemListener implements ItemListener { private ExportDialog dialog;

    SoftwareItemListener(ExportDialog owner) {
        dialog = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        // 1 is ItemEvent.SELECTED; the DESELECTED event for the previously chosen entry is
        // ignored.
        if (e.getStateChange() != 1) return;
        
        // update description label
        String str = dialog.softwareCombo.getSelectedItem().toString();
        if (str.toLowerCase().equals("final cut pro 7")) {
            dialog.descriptionArea.setText(Labels.fcp7Description);
        } else if (str.toLowerCase().equals("final cut pro x")) {
            dialog.descriptionArea.setText(Labels.fcpxDescription);
        } else if (str.toLowerCase().equals("davinci resolve")) {
            // DaVinci Resolve gets literal text instead of a Labels entry.
            dialog.descriptionArea.setText("DaVinci Resolve > 12.0.0" );
        } else if (str.toLowerCase().equals("premiere")) {
            dialog.descriptionArea.setText(Labels.premiereDescription);
        } else if (str.toLowerCase().equals("after effects")) {
            dialog.descriptionArea.setText(Labels.afterEffectsDescription);
        } else if (str.toLowerCase().equals("vegas")) {
            dialog.descriptionArea.setText(Labels.vegasDescription);
        } else if (str.toLowerCase().equals("edius")) {
            dialog.descriptionArea.setText(Labels.ediusDescription);
        }
        // show/hide software version controls
        if (str.toLowerCase().equals("final cut pro x")) {
            dialog.versionLabel.setVisible(true);
            dialog.versionCombo.setVisible(true);
        } else {
            dialog.versionLabel.setVisible(false);
            dialog.versionCombo.setVisible(false);
        }
    }
}
