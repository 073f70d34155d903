/*
 * Query-button handler: passes the media id, kept as the status label's name by
 * WindowOpenListener, to VadTestDialog.queryVadResult.
 */
package app.align;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class QueryButtonListener implements ActionListener {

	private VadTestDialog dialog;

	QueryButtonListener(VadTestDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		dialog.queryVadResult(dialog.statusLabel.getName());
	}
}
