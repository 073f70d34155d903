/*
 * Handles the OK button: records the selected server on the dialog, writes an action-log line, and
 * closes the dialog with OK_OPTION.
 */
package app.align;

import logging.ActionLog;
import i18n.Labels;
import i18n.Messages;
import gui.Logger;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ConfirmListener implements ActionListener {
	
	private AlignDialog dialog;
	
	ConfirmListener(AlignDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// An empty list means ServerLoader added no servers, so the dialog stays open.
		if(this.dialog.serverList.getComponentCount() == 0) {
			Logger.show(Messages.noServers);
			return;
		}
		
		String name = "-";
		
		// Takes the first selected ServerEntryPanel and skips any other children. If none is
		// selected, the log shows "-".
		for(Component cmp : this.dialog.serverList.getComponents()) {
			if(cmp instanceof ServerEntryPanel) {
				ServerEntryPanel p = (ServerEntryPanel)cmp;
				if(p.isSelected()) {
					this.dialog.chosenServer = p.getServer();
					name = p.getServerName();
					break;
				}
			}
		}
		
		ActionLog.add("\u21e8 "+Labels.alignAction+" ["+Messages.languageLabel+" "+this.dialog.languageCombo.getSelectedItem()+"; "+Messages.server+" "+name+"] ["+dialog.costLabel.getText() + "]");
		
		// Set before dispose so that AlignThread sees OK_OPTION when setVisible returns.
		dialog.result = JOptionPane.OK_OPTION;
		dialog.dispose();
	}
	
}
