/*
 * Runs the analysis for the extract dialog: it takes whatever path is in the dialog's text field,
 * builds subtitle text from that project file if the file exists, and shows the result.
 */
package app.subtitle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

final class AnalyzeActionListener implements ActionListener {
	private XmlPngExtractDialog dialog;

	AnalyzeActionListener(XmlPngExtractDialog d) {
		this.dialog = d;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		File xmlFileObj = new File(dialog.pathField.getText());
		// This message is shown unchanged when the path does not exist.
		String result = "\u6587\u4ef6\u4e0d\u5b58\u5728";
		if (xmlFileObj.exists()) {
			result = SubtitleUtils.buildSrtFromProject(xmlFileObj, "^.+5_TEXT/SUB", "SUB", true);
		}
		dialog.resultArea.setText(result);
	}
}
