/*
 * On click, opens a help web page through FileUtil.openUrl. The page address ends with a query
 * parameter that carries AppConstants.clientLang, so the only part that varies is the client
 * language value.
 */
package app.tts;

import util.FileUtil;
import i18n.AppConstants;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class OpenWebsiteListener extends MouseAdapter {
    private VoiceTimingDialog dialog;

    OpenWebsiteListener(VoiceTimingDialog voiceTimingDialog) {
        this.dialog = voiceTimingDialog;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        FileUtil.openUrl("http://subtitle-tools.example/text-to-speech.html?client-lang=" + AppConstants.clientLang);
    }
}
