/*
 * Load button handler for the text edit dialog: picks an XML file with the pro or standard filter
 * set, depending on the session, and replaces the text area with the text parameters read from
 * that file; cancelling the chooser leaves the area as it was.
 */
package app.subtitle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import config.Session;
import i18n.Labels;
import i18n.Tooltips;
import ui.FileChooser;
import ui.FileFilters;

final class LoadTextFileListener implements ActionListener {
	private TextEditDialog dialog;

	LoadTextFileListener(TextEditDialog d) {
		this.dialog = d;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		String[] extensions = new String[] { "xml" };
		FileChooser.setOwner(dialog);
		File file = FileChooser.choose(Session.get().isPro() ? FileFilters.pro : FileFilters.standard, Labels.loadButton,
				(String) null, extensions, "XML " + Tooltips.xmlFilter);
		FileChooser.setOwner(null);
		if (file != null) {
			String xmlContent = SubtitleUtils.readTextParameters(file);
			dialog.textArea.setText(xmlContent);
		}
	}
}
