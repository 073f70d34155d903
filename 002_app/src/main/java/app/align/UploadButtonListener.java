/*
 * Upload-button handler: starts a VAD task for the media id kept as the status label's name,
 * through VadTestDialog.submitVadTask.
 */
package app.align;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UploadButtonListener implements ActionListener {

	private VadTestDialog dialog;

	UploadButtonListener(VadTestDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		dialog.submitVadTask(dialog.statusLabel.getName());

	}

}
