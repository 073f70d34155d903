/*
 * Closes the TTS settings dialog on OK by disposing it; no slider values are read here.
 */
package app.tts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkListener implements ActionListener {
	private TtsSettingsDialog dialog;

	OkListener(TtsSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
