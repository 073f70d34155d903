package app.asr;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultComboBoxModel;

import i18n.Messages;

final class WindowOpenListener extends WindowAdapter {
    AsrDialog dialog;

    WindowOpenListener(AsrDialog dialog) {
        this.dialog = dialog;
    }

    // runs when the dialog is first shown
    @Override
    public final void windowOpened(WindowEvent e) {
        new ServerLoader(this).start();

        // with segments passed in, the scope is fixed to them
        if (dialog.fromTaskList) {
            dialog.categoryBox.setModel(new DefaultComboBoxModel(new String[]{Messages.taskListScope + " (" + dialog.tasks.size() + ")"}));
            dialog.categoryBox.setEnabled(false);
            dialog.filterCheckBox.requestFocusInWindow();
            dialog.updatePrice();
        } else {
            dialog.filterCheckBox.setSelected(true);
        }
    }
}
