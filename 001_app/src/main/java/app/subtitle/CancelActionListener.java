package app.subtitle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelActionListener implements ActionListener {
	private ExportDialog window;

	CancelActionListener (ExportDialog exportDialog) {
		this.window = exportDialog;
	}

	public final void actionPerformed ( ActionEvent event ) {
		ExportDialog.access$1500( this.window, 2 );
		this.window.dispose();
	}
}
