/*
 * Mouse listener for a running TTS task's cancel control: it sets the task's cancelled flag, which
 * ends its polling loop, and releases its status page.
 */
package app.tts;

import gui.TaskStatus;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CancelClickListener extends MouseAdapter {
	private TtsUploadTask owner;

	CancelClickListener(TtsUploadTask owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		this.owner.cancelled = true;
		TaskStatus.release(this.owner.pageId);
	}
}
