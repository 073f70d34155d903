/*
 * Starts the server loader and the help-icon blink when the dialog opens. Both threads reach the
 * dialog through the package-visible dialog field.
 */
package app.align;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogWindowListener extends WindowAdapter {
	AlignDialog dialog;
	DialogWindowListener(AlignDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void windowOpened(WindowEvent e) {		
		new ServerLoader(this).start();
		new BlinkThread(this).start();
	}
}
