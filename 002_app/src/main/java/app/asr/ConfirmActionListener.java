/*
 * Confirms the dialog only when at least one component is in the engine list and the selected
 * engine supports the selected language; otherwise it logs a message and the dialog stays open. On
 * success it writes a summary line to the action log, sets mode to 0 and disposes the dialog.
 */
package app.asr;

import gui.Logger;
import i18n.Messages;
import i18n.Labels;
import logging.ActionLog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfirmActionListener implements ActionListener {

    private AsrDialog2 dialog;

    ConfirmActionListener(AsrDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The count is zero once ServerLoadThread has cleared the list and found no usable
        // engines.
        if (dialog.engineListPanel.getComponentCount() == 0) {
            Logger.log(Messages.noEngineMessage);
            return;
        }

        if (!dialog.hasValidLanguage()) {
            Logger.log(Messages.invalidLanguageMessage);
            return;
        }
        
        // Update log
        ActionLog.add("⇨ " + Labels.productName + " [" + Messages.languageLabel + " " + dialog.langBox.getSelectedItem() + "; " + Messages.engineLabel + " " + dialog.getSelectedEngineCode() + "] [" + dialog.durationLabel.getText() + "]");
        
        dialog.mode = 0;
        dialog.dispose();
    }
}
