/*
 * Save button handler for the text edit dialog: stores non-blank text in the shared config store,
 * publishes a TextEntry with the previous and new values on the bus, and closes the dialog. Blank
 * text closes the dialog without saving.
 */
package app.subtitle;

import ui.ConfigCache;
import events.Bus;
import events.TextEntry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveTextActionListener implements ActionListener {
	private TextEditDialog dialog;

	SaveTextActionListener(TextEditDialog d) {
		this.dialog = d;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		String newValue = dialog.textArea.getText();
		if (!newValue.trim().equals("")) {
			// Read before the save so that the event carries the previous value.
			String oldValue = ConfigCache.getInstance().store.current();
			ConfigCache.getInstance().store.save(newValue, true);
			TextEntry change = new TextEntry(oldValue, newValue);
			Bus.publish(change);
		}
		dialog.dispose();
	}
}
