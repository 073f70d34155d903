/*
 * Closes the export dialog when cancel fires, first setting its scale field to 2, then disposing
 * the window.
 */
package app.subtitle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelActionListener implements ActionListener {
	private ExportDialog window;

	CancelActionListener (ExportDialog exportDialog) {
		this.window = exportDialog;
	}

	public final void actionPerformed ( ActionEvent event ) {
		this.window.scale = 2;
		this.window.dispose();
	}
}
