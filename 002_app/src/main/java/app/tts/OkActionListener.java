/*
 * Checks the voice dialog before confirming: target blocks, shown voice tiles and a chosen voice
 * must all be present. Each failed check shows its own warning and leaves the dialog open. On
 * success it logs the choice, sets mode 0 and closes.
 */
package app.tts;

import gui.Logger;
import i18n.Labels;
import i18n.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// checks as VoiceTimingDialog's ConfirmListener does, then confirms (mode 0)
final class OkActionListener implements ActionListener {
    private TtsVoiceDialog dialog;

    OkActionListener(TtsVoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (dialog.getVoiceList() == null || dialog.getVoiceList().isEmpty()) {
            Logger.showWarning(Messages.NO_TARGET_BLOCKS);
            return;
        }
        if (dialog.voiceListPanel.getComponentCount() == 0) {
            Logger.showWarning(Messages.NO_VOICE_ITEMS);
            return;
        }
        // A selected voice name of "0" stands for no voice chosen.
        if (dialog.getSelectedVoiceName().equals("0")) {
            Logger.showWarning(Messages.NO_VOICE_SELECTED);
            return;
        }
        // Logs language, voice, voice name and the count text in one action-log line.
        logging.ActionLog.add("⇨ " + Labels.ttsTitle + " [" + dialog.languageCombo.getSelectedItem() + "; "
                + Messages.languageLabel + " " + dialog.voiceCombo.getSelectedItem() + "; " + dialog.getSelectedVoiceName()
                + "] [" + dialog.countLabel.getText() + "]");
        // Mode 0 must be set before dispose, since TtsThread reads getMode() as soon as the modal
        // dialog returns.
        TtsVoiceDialog.resetMode(dialog, 0);
        dialog.dispose();
    }
}
