/*
 * On the first opening of VadTestDialog, reads the loaded media's identifier, stores it as the
 * status label's name for the button listeners, and shows it in the label text.
 */
package app.align;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import org.arctime.main.Account;

/**
 * 
 * 加载时得到mediaID
 * 
 */
final class WindowOpenListener extends WindowAdapter {

	private VadTestDialog dialog;

	WindowOpenListener(VadTestDialog d) {
		dialog = d;
	}

	@Override
	public final void windowOpened(WindowEvent e) {
		String mid = Account.getInstance().getMedia().identifier();
		dialog.statusLabel.setName(mid);
		dialog.statusLabel.setText("MediaID=" + mid);
	}

}
