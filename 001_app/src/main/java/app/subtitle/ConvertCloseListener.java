/*
 * On window closing, marks its EtlConvertThread as cancelled, so the thread stops before its next
 * entry.
 */
package app.subtitle;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ConvertCloseListener extends WindowAdapter {
	private EtlConvertThread owner;

	ConvertCloseListener(EtlConvertThread thread) {
		this.owner = thread;
	}

	@Override
	public final void windowClosing(WindowEvent event) {
		EtlConvertThread.cancel(this.owner, true);
	}
}
