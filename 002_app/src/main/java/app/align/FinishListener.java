/*
 * Mouse handler behind the manual check action: when the clicked component is enabled, it runs one
 * pollStatus and releases the progress entry only when that returns 2, meaning the SRT was loaded.
 */
package app.align;

import gui.TaskStatus;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class FinishListener extends MouseAdapter {

	AlignUploadTask task;

	FinishListener(AlignUploadTask task) {
		this.task = task;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		if (e.getComponent().isEnabled()) {
			// disable further action
			e.getComponent().setName("1");
			if (task.pollStatus() == 2) {
				TaskStatus.release(task.pgid);
			}
			// enable further action
			e.getComponent().setName("0");
		}
	}

}
