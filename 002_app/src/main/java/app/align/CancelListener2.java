/*
 * Mouse handler installed by AlignUploadTask.run after a successful upload: a click stops the
 * polling loop at its next check and releases the progress entry.
 */
package app.align;

import gui.TaskStatus;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CancelListener2 extends MouseAdapter {

	AlignUploadTask task;

	CancelListener2(AlignUploadTask task) {
		this.task = task;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		task.cancelled = true;
		TaskStatus.release(task.pgid);
	}

}
