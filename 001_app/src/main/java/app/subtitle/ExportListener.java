/*
 * OK handler of the XML export dialog. It checks the name, asks for an .xml target, saves the name
 * and the folder to the shared settings, and starts ExportTask with the dialog.
 */
package app.subtitle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

import i18n.Labels;
import i18n.Tooltips;
import config.Session;
import tasks.ExportTask;
import util.FileUtil;
import ui.FileChooser;
import ui.FileFilters;

final class ExportListener implements ActionListener {

	private XmlExportDialog dialog;

	ExportListener(XmlExportDialog owner) {
		dialog = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// A blank or whitespace-only name stops here with an error box, and the dialog stays open.
		if (dialog.nameField.getText().trim().equals("")) {
			JOptionPane.showMessageDialog(null, Labels.nameMissing, Labels.nameMissingTitle, JOptionPane.ERROR_MESSAGE);
			return;
		}
		String exts[] = {"xml"};
		// The suggestion is the stored folder plus a name built from the text and the Float frame
		// rate, with _PR.xml appended.
		File fd = new File(ExportSettings.current().outputDir(), SubtitleUtils
				.makeSubtitleName(dialog.nameField.getText(), (float) dialog.frameRateBox.getSelectedItem()) + "_PR.xml");
		FileChooser.setOwner(dialog);
		File file = FileChooser.chooseFile(Session.get().isPro() ? FileFilters.pro
				: FileFilters.standard, Labels.saveXmlTitle, fd, exts, "XML " + Tooltips.xmlFilter);
		FileChooser.setOwner(null);
		// A cancelled chooser or a directory leaves result unchanged.
		if (file != null && !file.isDirectory()) {
			// The path is kept as the content pane's name without its .xml ending, so
			// /out/A_PR.xml is kept as /out/A_PR.
			if (!file.getName().toLowerCase().endsWith(".xml")) {
				dialog.getContentPane().setName(file.getAbsolutePath());
			} else {
				dialog.getContentPane().setName(FileUtil.stripExtension(file.getAbsolutePath(), ".xml"));
			}
			ExportSettings.current().setSequenceName(dialog.nameField.getText());
			ExportSettings.current().setOutputDir(file.getParent());
			dialog.result = JOptionPane.OK_OPTION;
			new ExportTask(dialog).start();
		} else {
			System.out.println("[XML] no selected file");
		}
	}
}
