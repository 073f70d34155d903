/*
 * Watches clicks on the voice list and writes one fixed line to the log on a six-click run.
 */
package app.tts;

import gui.Logger;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// TtsVoiceDialog's counterpart of EasterEggListener
final class VoiceListMouseListener extends MouseAdapter {
    private TtsVoiceDialog dialog;

    VoiceListMouseListener(TtsVoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        // getClickCount counts quick successive clicks, so this fires on the sixth click of a run
        // only, not on the seventh.
        if (e.getClickCount() == 6) {
            Logger.log("Animation inspired by FL-Studio Maximus, Salute!");
        }
    }
}
