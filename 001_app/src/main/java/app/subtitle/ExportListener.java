package app.subtitle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

import lang.Labels;
import lang.Tooltips;
import session.SessionHolder;
import tasks.ExportTask;
import ui.ButtonStyler;
import ui.FileChooser;
import ui.FileFilters;

final class ExportListener implements ActionListener {

	private XmlExportDialog dialog;

	ExportListener(XmlExportDialog owner) {
		dialog = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (dialog.nameField.getText().trim().equals("")) {
			JOptionPane.showMessageDialog(null, Labels.nameMissing, Labels.nameMissingTitle, JOptionPane.ERROR_MESSAGE);
			return;
		}
		String exts[] = {"xml"};
		File fd = new File(ExportSettings.instance().getOutputDir(), ExportNames
				.makeName(dialog.nameField.getText(), (float) dialog.frameRateBox.getSelectedItem()) + "_PR.xml");
		FileChooser.setOwner(dialog);
		File file = FileChooser.chooseFile(SessionHolder.get().isProjectOpen() ? FileFilters.projectFilter
				: FileFilters.defaultFilter, Labels.saveXmlTitle, fd, exts, "XML " + Tooltips.files);
		FileChooser.setOwner(null);
		if (file != null && !file.isDirectory()) {
			if (!file.getName().toLowerCase().endsWith(".xml")) {
				dialog.getContentPane().setName(file.getAbsolutePath());
			} else {
				dialog.getContentPane().setName(ButtonStyler.stripSuffix(file.getAbsolutePath(), ".xml"));
			}
			ExportSettings.instance().setName(dialog.nameField.getText());
			ExportSettings.instance().setOutputDir(file.getParent());
			dialog.result = JOptionPane.OK_OPTION;
			new ExportTask(dialog).start();
		} else {
			System.out.println("[XML] no selected file");
		}
	}
}
