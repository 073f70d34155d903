/*
 * Mouse handler that writes a fixed message to the application log when a click event reports a
 * click count of exactly six.
 */
package app.tts;

import gui.Logger;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class EasterEggListener extends MouseAdapter {
    private VoiceTimingDialog dialog;

    EasterEggListener(VoiceTimingDialog voiceTimingDialog) {
        this.dialog = voiceTimingDialog;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        // Only the sixth click of a rapid series matches; a seventh or later click in the same
        // series logs nothing.
        if (e.getClickCount() == 6) {
            Logger.log("Animation inspired by FL-Studio Maximus, Salute!");
        }
    }
}
