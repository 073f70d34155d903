/*
 * OK-button handler of VadTestDialog: reads the text area as numbers taken in pairs, adds each
 * pair to TaskStore as a type-5 Segment with that start and end, then closes the dialog.
 */
package app.align;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import project.TaskStore;
import core.Segment;

final class ParseButtonListener implements ActionListener {

	private VadTestDialog dialog;

	ParseButtonListener(VadTestDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		boolean success = false;
		if (!dialog.textArea.getText().isEmpty()) {
			// 解析vad结果
			String nodes = dialog.textArea.getText().trim();
			// Tokens must be separated by exactly one space or newline; an empty or non-numeric
			// token makes parseLong throw out of the handler.
			String[] slist = nodes.split("[\\n ]");
			System.out.println("node=" + slist.length);
			long start = -1, last = -1;
			for (String ns : slist) {
				// start and last return to -1 after each pair, so an odd trailing number is
				// dropped; "10 20 30" adds one segment, 10 to 20.
				if (start == -1) {
					start = Long.parseLong(ns);
				} else if (last == -1) {
					last = Long.parseLong(ns);
					Segment node = new Segment(ns);
					node.start = start;
					node.end = last;
					node.type = 5;
					TaskStore.getInstance().add(node, 3, true);
					start = -1;
					last = -1;
				}
			}
			success = true;
		}
		// Only an empty text area leads to the failure label; any text that parses closes the
		// dialog.
		if (success) {
			dialog.dispose();
		} else {
			dialog.statusLabel.setText("解析失败");
		}
	}

}
