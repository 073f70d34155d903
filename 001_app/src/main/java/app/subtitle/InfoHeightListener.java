/*
 * Height spinner handler for ExportInfoDialog. It stores the height in the shared settings and
 * then, unless a preset is being applied, selects the matching resolution entry.
 */
package app.subtitle;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class InfoHeightListener implements ChangeListener {

	private ExportInfoDialog dialog;

	InfoHeightListener(ExportInfoDialog owner) {
		dialog = owner;
	}

	@Override
	public final void stateChanged(ChangeEvent e) {
		ExportSettings.current().setHeight(Integer.parseInt(dialog.heightSpinner.getValue().toString()));
		if (!dialog.updating) {
			for (int i = 0; i < ExportSettings.RESOLUTIONS.length; i++) {
				// The key joins the two spinner values with "x", as in 1280x720.
				if (ExportSettings.RESOLUTIONS[i].equals(dialog.widthSpinner.getValue() + "x" + dialog.heightSpinner.getValue())) {
					dialog.resolutionBox.setSelectedIndex(i);
					return;
				}
			}
			// If no preset matches, index 0 is selected.
			dialog.resolutionBox.setSelectedIndex(0);
		}
	}
}
