/*
 * Handles the help action by passing the export help page address to FileUtil.openUrl, with
 * AppConstants.clientLang appended as its client-lang query value.
 */
package app.subtitle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import util.FileUtil;
import i18n.AppConstants;

final class HelpLinkListener implements ActionListener {

    private ResolutionDialog dialog;

    HelpLinkListener(ResolutionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        FileUtil.openUrl("http://subtitle-help.example/zh/export-to-nles.html?client-lang=" + AppConstants.clientLang);
    }
}
