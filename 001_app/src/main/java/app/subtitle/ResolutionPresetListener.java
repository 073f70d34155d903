/*
 * Turns a selected preset of the form "WxH" into the dialog's width and height spinner values;
 * presets without an x leave the spinners alone.
 */
package app.subtitle;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ResolutionPresetListener implements ItemListener {
	private ResolutionDialog dialog;


	ResolutionPresetListener (ResolutionDialog resolutionDialog) {
		this.dialog = resolutionDialog;
	}

	public final void itemStateChanged ( ItemEvent event ) {
		// Ignores deselection events, so each combo change is handled once.
		if(event.getStateChange() != ItemEvent.SELECTED ) return;
		System.out.println(event.getItem() + " " + event.getStateChange());
		if(dialog.sizeCombo.getSelectedItem().toString().contains("x")) {
			String s = dialog.sizeCombo.getSelectedItem().toString();
			String widthText = s.substring(0, s.indexOf("x"));
			String heightText = s.substring(s.indexOf("x")+1);
			// The flag keeps the spinner listeners from reselecting a preset between the two
			// setValue calls; "1280x720" splits at the x into 1280 and 720.
			dialog.updating = true;
			dialog.widthSpinner.setValue(Integer.parseInt(widthText));
			dialog.heightSpinner.setValue(Integer.parseInt(heightText));
			dialog.updating = false;
		}
	}
}
