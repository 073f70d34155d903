/*
 * Cancel button handler for the XML export dialog. It records CANCEL_OPTION as the result and
 * disposes the dialog, which ends the caller's modal wait.
 */
package app.subtitle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class CancelListener implements ActionListener {

	private XmlExportDialog dialog;

	CancelListener(XmlExportDialog owner) {
		dialog = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.result = JOptionPane.CANCEL_OPTION;
		dialog.dispose();
	}
}
