/*
 * When the progress window is being closed, calls interrupt() on the ExportThread passed to the
 * constructor.
 */
package app.subtitle;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExportCloseListener extends WindowAdapter {
	private ExportThread owner;

	ExportCloseListener(ExportThread thread) {
		this.owner = thread;
	}

	@Override
	public final void windowClosing(WindowEvent event) {
		this.owner.interrupt();
	}
}
