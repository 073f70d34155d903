/*
 * Saves the height spinner's value to the current ExportSettings, then looks for the preset string
 * equal to the spinners' "widthxheight" and selects it, or selects index 0 when none matches.
 */
package app.subtitle;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class HeightSpinnerListener implements ChangeListener {
	private ResolutionDialog dialog;

	HeightSpinnerListener (ResolutionDialog resolutionDialog) {
		this.dialog = resolutionDialog;
	}

	public final void stateChanged ( ChangeEvent event ) {		
		ExportSettings.current().setHeight( Integer.parseInt(dialog.heightSpinner.getValue().toString()));
		// Skipped while ResolutionPresetListener sets both spinners, so a half-applied preset (new
		// width with old height) cannot reset the combo.
		if(!dialog.updating) {
			for( int i = 0; i < ExportSettings.RESOLUTIONS.length; i++ ) {
				if(ExportSettings.RESOLUTIONS[i].equals(dialog.widthSpinner.getValue() + "x" + dialog.heightSpinner.getValue())) {
					dialog.sizeCombo.setSelectedIndex(i);
					return;
				}
			}
			dialog.sizeCombo.setSelectedIndex(0);
		}
	}
}
