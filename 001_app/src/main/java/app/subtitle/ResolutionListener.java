/*
 * Copies a chosen WxH preset of the XML export dialog into its width and height spinners.
 */
package app.subtitle;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ResolutionListener implements ItemListener {

	private XmlExportDialog dialog;

	ResolutionListener(XmlExportDialog owner) {
		dialog = owner;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		// DESELECTED events for the old item are ignored, so each change applies once.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			if (dialog.resolutionBox.getSelectedItem().toString().contains("x")) {
				String str = dialog.resolutionBox.getSelectedItem().toString();
				String width = str.substring(0, str.indexOf("x"));
				// The text "1280x720" yields "1280" and "720". Entries without an x are skipped.
				String height = str.substring(str.indexOf("x") + 1);
				// Without this flag, the width listener would test the new width against the old
				// height and reset the box mid-update.
				dialog.updating = true;
				dialog.widthSpinner.setValue(Integer.parseInt(width));
				dialog.heightSpinner.setValue(Integer.parseInt(height));
				dialog.updating = false;
			}
		}
	}
}
