/*
 * Writes the frame rate selected in ExportInfoDialog into the shared export settings on each item
 * event. The selected item must unbox from Float.
 */
package app.subtitle;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class InfoFrameRateListener implements ItemListener {

	private ExportInfoDialog dialog;

	InfoFrameRateListener(ExportInfoDialog owner) {
		dialog = owner;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		ExportSettings.current().setFrameRate((float) dialog.frameRateBox.getSelectedItem());
	}
}
