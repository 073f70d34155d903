/*
 * On any click on the help icon, opens the transcription help page through FileUtil.openUrl,
 * passing the client language code as a query parameter.
 */
package app.asr;

import util.FileUtil;
import i18n.AppConstants;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class HelpLinkListener2 extends MouseAdapter {

    private AsrDialog2 dialog;

    HelpLinkListener2(AsrDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        FileUtil.openUrl("http://subtitle-app.example/auto-audio-transcription.html?client-lang=" + AppConstants.clientLang);
    }
}
