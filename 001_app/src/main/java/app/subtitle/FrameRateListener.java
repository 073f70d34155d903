/*
 * Copies the frame-rate combo's selected item into the current ExportSettings on each item event;
 * the item must be a Float, or the cast throws ClassCastException.
 */
package app.subtitle;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FrameRateListener implements ItemListener {
	private ResolutionDialog dialog;

	FrameRateListener (ResolutionDialog resolutionDialog) {
		this.dialog = resolutionDialog;
	}

	public final void itemStateChanged ( ItemEvent event ) {		
		ExportSettings.current().setFrameRate( ((Float)dialog.frameRateCombo.getSelectedItem()).floatValue());
	}
}
