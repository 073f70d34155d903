/*
 * Open button handler for the overlay dialog: shows a PNG chooser that starts at the currently
 * loaded PNG, if there is one, and passes a chosen file to loadFromFile, which reads its metadata
 * and image; cancelling changes nothing.
 */
package app.subtitle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import config.Session;
import i18n.Labels;
import ui.FileChooser;
import ui.FileFilters;

final class OpenPngFileListener implements ActionListener {
	private PngOverlayDialog dialog;

	OpenPngFileListener(PngOverlayDialog d) {
		this.dialog = d;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		String[] extensions = new String[] { "png" };
		String filePath = null;
		if (dialog.pngFile != null) {
			filePath = dialog.pngFile.getAbsolutePath();
		}
		FileChooser.setOwner(dialog);
		File file = FileChooser.choose(Session.get().isPro() ? FileFilters.pro : FileFilters.standard, Labels.openFileTitle,
				filePath, extensions, "PNG");
		FileChooser.setOwner(null);
		if (file != null) {
			dialog.loadFromFile(file);
		}
	}
}
