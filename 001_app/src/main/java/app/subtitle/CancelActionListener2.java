/*
 * Cancel button handler: sets the export dialog's status to 2, meaning cancelled, then disposes it
 * so the code that opened the modal dialog resumes.
 */
package app.subtitle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelActionListener2 implements ActionListener {
	private NleExportDialog dialog;

	CancelActionListener2(NleExportDialog e) {
		this.dialog = e;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.status = 2;
		dialog.dispose();
	}
}
