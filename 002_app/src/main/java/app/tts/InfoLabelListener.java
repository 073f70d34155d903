/*
 * Clicking the info label opens the text-to-speech help page through FileUtil.openUrl, with the
 * interface's client language appended as the client-lang query value.
 */
package app.tts;

import i18n.AppConstants;
import util.FileUtil;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class InfoLabelListener extends MouseAdapter {
    private TtsVoiceDialog dialog;

    InfoLabelListener(TtsVoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        FileUtil.openUrl("http://subtitle-tools.example/text-to-speech.html?client-lang=" + AppConstants.clientLang);
    }
}
