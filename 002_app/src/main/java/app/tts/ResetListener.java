/*
 * Restores the dialog's volume, speed, pitch and pause sliders to their defaults of 100, 0, 0 and
 * 1000.
 */
package app.tts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetListener implements ActionListener {
	private TtsSettingsDialog dialog;

	ResetListener(TtsSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.volumeSlider.setValue(100);
		dialog.speedSlider.setValue(0);
		dialog.pitchSlider.setValue(0);
		dialog.pauseSlider.setValue(1000);
	}
}
