/*
 * Open button handler for the extract dialog: shows an XML chooser that starts at the previous
 * pick, if any, and stores a chosen file in xmlFile and its absolute path in the path field.
 */
package app.subtitle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import config.Session;
import i18n.Labels;
import ui.FileChooser;
import ui.FileFilters;

final class OpenXmlFileListener implements ActionListener {
	private XmlPngExtractDialog dialog;

	OpenXmlFileListener(XmlPngExtractDialog d) {
		this.dialog = d;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		String[] extensions = new String[] { "xml" };
		String filePath = null;
		if (dialog.xmlFile != null) {
			filePath = dialog.xmlFile.getAbsolutePath();
		}
		FileChooser.setOwner(dialog);
		File file = FileChooser.choose(Session.get().isPro() ? FileFilters.pro : FileFilters.standard,
				Labels.openFileTitle, filePath, extensions, "FCP-XML");
		FileChooser.setOwner(null);
		if (file != null) {
			dialog.xmlFile = file;
			// The analysis reads this field, so a path typed by hand works as well.
			dialog.pathField.setText(file.getAbsolutePath());
		}
	}
}
