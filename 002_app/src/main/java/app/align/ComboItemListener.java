/*
 * Recomputes the align dialog's cost when the language changes.
 */
package app.align;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ComboItemListener implements ItemListener {
	
	private AlignDialog dialog;
	
	ComboItemListener(AlignDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void itemStateChanged(ItemEvent e) {
		// One change fires DESELECTED for the old item and SELECTED for the new one; filtering on
		// SELECTED keeps updateCost to a single call.
		if(e.getStateChange() == ItemEvent.SELECTED) {
			this.dialog.updateCost();
		}
	}

}
