/*
 * Click handler for the export dialog's file panel: picks an input XML and checks it by reading
 * its title generator info. If the check succeeds, the dialog shows that info and the file name;
 * otherwise the dialog returns to its no-file state.
 */
package app.subtitle;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import config.Session;
import i18n.Labels;
import i18n.Tooltips;
import org.arctime.main.AppState;
import ui.FileChooser;
import ui.FileFilters;

final class OpenXmlMouseListener extends MouseAdapter {
	private NleExportDialog dialog;

	OpenXmlMouseListener(NleExportDialog d) {
		super();
		this.dialog = d;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		String[] extensions = new String[] { "xml" };
		String filePath = null;
		// The chooser starts in the loaded media's folder, else in the current project file's
		// folder, else with no folder.
		if (AppState.instance().media() != null) {
			filePath = AppState.instance().media().getFile().getParent();
		} else if (AppState.instance().getFile() != null) {
			filePath = AppState.instance().getFile().getParent();
		}
		FileChooser.setOwner(dialog);
		File file = FileChooser.choose(Session.get().isPro() ? FileFilters.pro : FileFilters.standard, Labels.openTitle,
				filePath, extensions, "XML " + Tooltips.xmlFilter);
		FileChooser.setOwner(null);
		if (file != null) {
			dialog.inputFile = new File(file.getAbsolutePath());
			try {
				String descriptions = SubtitleUtils.readTitleGeneratorInfo(dialog.inputFile);
				// A null result means the file was not accepted; clearing inputFile makes the
				// export button refuse to run.
				if (descriptions == null) {
					dialog.infoArea.setText(Labels.invalidFileText);
					dialog.fileNameLabel.setText(Labels.noFileName);
					dialog.inputFile = null;
				} else {
					dialog.fileNameLabel.setText(dialog.inputFile.getName());
					dialog.infoArea.setText(descriptions);
				}
			} catch (Exception e2) {
				return;
			}
		}
	}
}
