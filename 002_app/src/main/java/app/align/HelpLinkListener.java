/*
 * Opens the alignment help page in the browser when the help icon is clicked, passing the client
 * language as a query parameter.
 */
package app.align;

import i18n.AppConstants;
import util.FileUtil;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class HelpLinkListener extends MouseAdapter {
	
	private AlignDialog dialog;

	HelpLinkListener(AlignDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		FileUtil.openUrl("http://align-help.example/auto-timing.html?client-lang=" + AppConstants.clientLang);
	}
}
