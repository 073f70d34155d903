/*
 * Mouse listener for the manual recheck action: it polls the task once and releases the status
 * page when the job has finished.
 */
package app.tts;

import gui.TaskStatus;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class StatusRefreshListener extends MouseAdapter {
	private TtsUploadTask owner;

	StatusRefreshListener(TtsUploadTask owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		if(e.getComponent().isEnabled()) {
			// The name "1" marks the component busy while the blocking poll runs, and "0" marks it
			// idle again.
			e.getComponent().setName("1"); // mark as busy
			final int[] res = TtsUploadTask.pollStatus(this.owner.getData(), true);
			if(res[0] == 2) {
				TaskStatus.release(this.owner.pageId);
			}
			e.getComponent().setName("0"); // mark as idle
		}
	}
}
