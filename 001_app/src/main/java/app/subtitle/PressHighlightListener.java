/*
 * Sets the overlay dialog's pressed flag while the preview button is held and clears it on
 * release, repainting the dialog each time.
 */
package app.subtitle;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PressHighlightListener extends MouseAdapter {
	private PngOverlayDialog dialog;

	PressHighlightListener(PngOverlayDialog e) {
		this.dialog = e;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		dialog.pressed = true;
		dialog.repaint();
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
		dialog.pressed = false;
		dialog.repaint();
	}
}
