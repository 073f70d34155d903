/*
 * Handles the OK button of the voice timing dialog. It checks the input in a fixed order, writes a
 * one-line summary of the choices to the action log, sets the dialog's state to 0 and then
 * disposes the dialog.
 */
package app.tts;

import gui.Logger;

import i18n.Labels;
import i18n.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfirmListener implements ActionListener {
    private VoiceTimingDialog dialog;

    ConfirmListener(VoiceTimingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // getLineCount counts lines, so the text needs at least two line breaks; for example
        // "a\nb\nc" gives 3.
        if (dialog.textArea.getLineCount() < 3) {
            Logger.showWarning(Messages.TEXT_TOO_SHORT);
            return;
        }
        if (dialog.subtitlesPanel.getComponentCount() == 0) {
            Logger.showWarning(Messages.NO_VOICE_ITEMS);
            return;
        }
        // getActiveName returns "0" when no voice item is chosen.
        if (dialog.getActiveName().equals("0")) {
            Logger.showWarning(Messages.NO_VOICE_SELECTED);
            return;
        }
        logging.ActionLog.add("⇨ " + Labels.ttsTiming + " [" +
                Messages.languageLabel + "=" + dialog.languageBox.getSelectedItem() + "; " +
                Messages.MODE_LABEL + "=" + dialog.getActiveLabel() + "; " +
                Messages.START_TIME + "=" + dialog.startField.getText() + "; " +
                Messages.SOURCE_LABEL + "=" + (dialog.ttsRadio.isSelected() ? Messages.SOURCE_TTS : Messages.SOURCE_MANUAL) +
                "] [" +
                dialog.statusLabel.getText() +
                "]");
        // State is set before dispose, so a caller reading getState sees 0 once the dialog has
        // closed.
        dialog.state = 0;
        dialog.dispose();
    }
}
