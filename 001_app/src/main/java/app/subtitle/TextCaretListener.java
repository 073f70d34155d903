/*
 * Copies the overlay text field into textContent on each caret event, using a placeholder label
 * when the field is empty, and repaints the preview canvas.
 */
package app.subtitle;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import i18n.Labels;

final class TextCaretListener implements CaretListener {
	private PngOverlayDialog dialog;

	TextCaretListener(PngOverlayDialog e) {
		this.dialog = e;
	}

	@Override
	public final void caretUpdate(CaretEvent e) {
		if (dialog.textField.getText().equals("")) {
			dialog.textContent = Labels.emptyText;
		} else {
			dialog.textContent = dialog.textField.getText();
		}
		dialog.canvas.repaint();
	}
}
