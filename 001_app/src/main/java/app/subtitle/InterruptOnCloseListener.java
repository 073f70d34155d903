/*
 * When its window is being closed, calls interrupt() on the FcpxmlExportTask passed to the
 * constructor.
 */
package app.subtitle;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class InterruptOnCloseListener extends WindowAdapter {
	private FcpxmlExportTask thread;

	InterruptOnCloseListener(FcpxmlExportTask task) {
		this.thread = task;
	}

	@Override
	public final void windowClosing(WindowEvent event) {
		this.thread.interrupt();
	}
}
