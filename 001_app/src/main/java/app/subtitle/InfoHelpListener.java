/*
 * Opens the help page on exporting to editing software, passing the client language as a query
 * parameter, through FileUtil.openUrl whenever the action fires.
 */
package app.subtitle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import i18n.AppConstants;
import util.FileUtil;

final class InfoHelpListener implements ActionListener {

    private ExportInfoDialog dialog;

    InfoHelpListener(ExportInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        FileUtil.openUrl("http://subtitle-app.example/zh/export-to-nles.html?client-lang=" + AppConstants.clientLang);
    }
}
