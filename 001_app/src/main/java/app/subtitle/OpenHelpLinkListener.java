/*
 * Help button handler: opens the export help page through FileUtil.openUrl, with the client
 * language appended as a query parameter.
 */
package app.subtitle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import i18n.AppConstants;
import util.FileUtil;

final class OpenHelpLinkListener implements ActionListener {
	private NleExportDialog dialog;

	OpenHelpLinkListener(NleExportDialog d) {
		this.dialog = d;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		FileUtil.openUrl("http://docs.example/zh/export-to-nles.html?client-lang=" + AppConstants.clientLang);
	}
}
