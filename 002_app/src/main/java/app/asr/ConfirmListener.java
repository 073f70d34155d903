/*
 * Runs when confirm is pressed: it checks that the engine list is not empty and that a checked
 * engine supports the chosen language. It then writes a one-line summary of scope, language,
 * engine type and price text to the action log, and closes the dialog with an OK result. A failed
 * check only logs a message and leaves the dialog open for correction.
 */
package app.asr;

import gui.Logger;

import i18n.Labels;
import i18n.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ConfirmListener implements ActionListener {
    private AsrDialog dialog;

    ConfirmListener(AsrDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // verify: at least one engine listed
        if(dialog.engineList.getComponentCount() == 0) {
            Logger.log(Messages.noEngineMessage);
            return;
        }

        // verify: selected-engine-has-the-language
        if(!dialog.hasEngineForLanguage()) {
            Logger.log(Messages.invalidLanguageMessage);
            return;
        }

        logging.ActionLog.add(
                "⇨ " + Labels.speechRecognition +
                        " [" + Messages.scopeLabel + " " + dialog.categoryBox.getSelectedItem() +
                        "; " + Messages.languageLabel + " " + dialog.languageBox.getSelectedItem() +
                        "; " + Messages.engineLabel + " " + dialog.getSelectedEngineType() +
                        "] [" + dialog.priceLabel.getText() + "]"
        );

        // run
        dialog.result = JOptionPane.OK_OPTION;
        // result is set just before dispose, so the caller sees OK_OPTION once the modal dialog
        // closes.
        dialog.dispose();
    }
}
