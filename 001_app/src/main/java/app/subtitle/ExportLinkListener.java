/*
 * Passes a fixed web address, with the client language constant appended as a query parameter, to
 * FileUtil.openUrl whenever the action fires.
 */
package app.subtitle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import util.FileUtil;
import i18n.AppConstants;

final class ExportLinkListener implements ActionListener {
	private ExportDialog window;

	ExportLinkListener (ExportDialog exportDialog) {
		this.window = exportDialog;
	}

	public final void actionPerformed ( ActionEvent event ) {
		FileUtil.openUrl( "http://subtitle-app.example/zh/export-to-nles.html?client-lang=" + AppConstants.clientLang );
	}
}
