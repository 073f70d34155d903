/*
 * Closes AlignDialog without touching its result, so the dialog still reports CANCEL_OPTION.
 */
package app.align;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {
	
	private AlignDialog dialog;
	
	CancelListener(AlignDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.dialog.dispose();
	}
	
}
