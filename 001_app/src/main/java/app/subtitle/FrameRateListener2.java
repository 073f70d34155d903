/*
 * Copies the frame rate chosen in the XML export dialog into the shared settings. The selected
 * item must unbox from Float.
 */
package app.subtitle;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FrameRateListener2 implements ItemListener {

	private XmlExportDialog dialog;

	FrameRateListener2(XmlExportDialog owner) {
		dialog = owner;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		ExportSettings.current().setFrameRate((float) dialog.frameRateBox.getSelectedItem());
	}
}
