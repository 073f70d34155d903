/*
 * When the help icon is clicked, hands the speech-recognition help page address, with the client
 * language appended as a query parameter, to FileUtil.openUrl.
 */
package app.asr;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import i18n.AppConstants;
import util.FileUtil;

final class HelpLinkListener extends MouseAdapter {
    private AsrDialog dialog;

    HelpLinkListener(AsrDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        FileUtil.openUrl("http://help.example/auto-speech-recognition.html?client-lang=" + AppConstants.clientLang);
    }
}
