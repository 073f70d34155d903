/*
 * Export button handler: if no input XML has been chosen, it shows an error and stops. Otherwise
 * it asks for an output XML file and, only when one is returned, sets status 0 and starts an
 * ExportTask on the dialog.
 */
package app.subtitle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

import i18n.Labels;
import tasks.ExportTask;

final class ExportActionListener implements ActionListener {
	private NleExportDialog dialog;

	ExportActionListener(NleExportDialog d) {
		this.dialog = d;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (dialog.inputFile == null) {
			JOptionPane.showMessageDialog(dialog, Labels.noFileMessage, Labels.errorTitle, JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Passing false keeps the default file name without the extra AE part.
		File outputFile = dialog.chooseExportFile(false);
		if (outputFile != null) {
			dialog.status = 0;
			(new ExportTask(dialog)).start();
		}
	}
}
