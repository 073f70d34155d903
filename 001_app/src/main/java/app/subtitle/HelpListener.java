/*
 * Help button handler of the XML export dialog. It opens the export help page and passes the
 * client language code as a query parameter.
 */
package app.subtitle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import i18n.AppConstants;
import util.FileUtil;

final class HelpListener implements ActionListener {

	private XmlExportDialog dialog;

	HelpListener(XmlExportDialog owner) {
		dialog = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		FileUtil.openUrl("http://help.example/zh/export-to-nles.html?client-lang=" + AppConstants.clientLang);
	}
}
