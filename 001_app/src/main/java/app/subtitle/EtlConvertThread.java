/*
 * Runs an ETL subtitle export on its own thread. It shows a settings dialog, prepares subtitle
 * entries through XmlExporter, and may write XmlExporter's document. It then writes one .etl file
 * per entry by filling a shared XML template. run() drives these steps in order and reports them
 * through Logger and a small progress dialog, while writeEntry does the text substitution and the
 * file write for each entry. The cancelled flag is the state shared with other code: cancel sets
 * it from the dialog's close listener, and run polls it after preparation and before each entry.
 */
package app.subtitle;

import dialogs.MessageBox;
import tasks.ExportTask;
import gui.Logger;
import media.Player;
import i18n.Labels;
import i18n.Messages;
import i18n.Links;
import project.TaskStore;
import project.Workspace;
import security.Guard;
import util.FileUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

import org.apache.commons.io.FileUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.arctime.main.ArcTime;

final class EtlConvertThread extends Thread {
	private JDialog dialog;
	private JProgressBar progressBar;
	private JLabel statusLabel;
	/**
	 * Read by run() only between steps, so a cancel never cuts into a file that is being written.
	 */
	boolean cancelled;

	private EtlConvertThread() {
		this.cancelled = false;
	}

	@Override
	public final void run() {
		// With no segments nothing is exported; the user gets a message and no dialog opens.
		if (TaskStore.getInstance().getSegments().size() == 0) {
			MessageBox.show(Links.noSubtitles);
			return;
		}
		Player.getInstance().setPlaying(false);
		ExportInfoDialog infoDialog;
		(infoDialog = new ExportInfoDialog())
				.setVisible(true);
		// A result other than 0 ends the thread before any file is written.
		if (infoDialog.getResult() != 0)
			return;
		// When Guard.check(false) returns false the process exits with status 1; the same check
		// runs again before the entry loop and before every entry, where it exits with status 2.
		if (!Guard.check(false))
			System.exit(1);
		Workspace.commitEdits();
		// This string is passed unchanged to writeEntry as the XML template for every entry.
		String template = infoDialog.getOutputPath();
		long startTime = System
				.currentTimeMillis();
		File outputFile;
		// The target for the XmlExporter document is read from the name stored on the dialog's
		// content pane.
		outputFile = new File(infoDialog.getContentPane().getName());
		Logger.log(Labels.etlExportStarted);
		Logger.log(
				new StringBuilder(String.valueOf(Labels.outputPathPrefix))
						.append(outputFile.getAbsolutePath())
						.toString());
		this.dialog = new JDialog();
		this.dialog.setTitle(Labels.etlProgressTitle);
		this.dialog.setBounds(10, 10, 360, 90);
		this.dialog.setMinimumSize(new Dimension(360, 60));
		this.dialog.setLayout(new BorderLayout());
		// 2 is DISPOSE_ON_CLOSE; closing also fires ConvertCloseListener, which cancels the
		// export.
		this.dialog.setDefaultCloseOperation(2);
		this.progressBar = new JProgressBar(0, 100);
		this.progressBar.setStringPainted(true);
		this.dialog.add(this.progressBar, "South");
		this.statusLabel = new JLabel(
				Messages.preparingLabel);
		this.dialog.add(this.statusLabel, "North");
		FileUtil.placeWindow(this.dialog, ArcTime.mainFrame, 0);
		this.dialog.setVisible(true);
		this.dialog.setAlwaysOnTop(true);
		this.dialog.addWindowListener(new ConvertCloseListener(this));
		this.dialog.pack();
		try {
			// Progress 1 marks preparation, 2 marks the XML document written, and the entries then
			// fill the range from 2 to 100.
			this.progressBar.setValue(1);
			XmlExporter.prepareSubtitleEntries("Subtitle_ETL_", false);
			Logger
					.log(Labels.renderDone);
			this.statusLabel
					.setText(Messages.generatingLabel);
			// When this returns false no XML document is written, but the entry loop below still
			// runs.
			if (XmlExporter.writePremiereXmlWithSuffix(".etl")) {
				this.progressBar.setValue(2);
				Logger.log(Labels.writingEtlXml);
				FileUtil.writeXml(outputFile,
						XmlExporter.document, "UTF-8");
				Logger.log(Labels.etlXmlWritten);
			}
		} catch (Exception exception) {
			// A failure during preparation or the XML write shows an error, closes the progress
			// dialog and ends the thread, so no .etl entries are written.
			exception.printStackTrace();
			this.statusLabel
					.setText(Labels.etlExportFailed);
			JOptionPane.showMessageDialog(this.dialog,
					Labels.etlExportFailed);
			Logger.log(Labels.etlExportFailed);
			this.dialog.dispose();
			return;
		}
		// A cancel made during preparation takes effect only here, after the XML document has
		// already been written.
		if (this.cancelled) {
			return;
		}
		if (!Guard.check(false))
			System.exit(1);
		// Each entry is a String[]: element 0 is the subtitle text, and element 1 is the base name
		// of its .etl file in the output directory.
		for (int i = 0; i < XmlExporter.subtitleEntries
				.size(); i++) {
			if (this.cancelled) {
				Logger.log(Labels.exportCancelled);
				return;
			}
			this.statusLabel.setText(
					new StringBuilder(String.valueOf(Labels.convertingPrefix))
							.append(((String[]) XmlExporter.subtitleEntries.get(i))[0])
							.toString());
			File entryFile = new File(ExportSettings.current()
					.outputDir(),
					new StringBuilder(String.valueOf(((String[]) XmlExporter.subtitleEntries.get(i))[1]))
							.append(".etl").toString());
			String text = ((String[]) XmlExporter.subtitleEntries.get(i))[0];
			// Every entry starts from the same unmodified template; Strings are immutable, so
			// writeEntry's replacements never reach the next entry.
			String xml = template;
			if (!Guard.check(false))
				System.exit(2);
			writeEntry(i, entryFile, text, xml);
			// Progress after entry i is 98*i/size + 2, truncated. With 50 entries, i = 25 gives 49
			// + 2 = 51. The last entry gives 96.04, so 96 + 2 = 98, which is why 100 is set
			// explicitly below.
			this.progressBar
					.setValue((int) (98.0F * i
							/ XmlExporter.subtitleEntries
									.size()) + 2);
		}
		this.progressBar.setValue(100);
		long endTime = System.currentTimeMillis();
		// Elapsed seconds use integer division, so 2999 ms shows as 2.
		this.statusLabel.setText(String.format(
				Labels.etlSummaryFormat,
				new Object[] { Integer
						.valueOf(XmlExporter.subtitleEntries
								.size()), Long
						.valueOf(
								(endTime - startTime) / 1000L) }));
		Logger.log(Labels.etlExportDone);
		try {
			// The summary stays visible for two seconds before ExportTask gets the dialog and the
			// output folder opens.
			Thread.sleep(2000L);
		} catch (InterruptedException interrupted) {
		}
		new ExportTask(this.dialog).start();
		FileUtil.openFolder(ExportSettings.current().outputDir());
	}

	/** Writes one subtitle's ETL title: the template with the text (XML-escaped) and its length filled in, in UTF-16LE. */
	static void writeEntry(int i, File entryFile, String text, String xml) {
		// The count is taken before escaping, so "a<b" counts 3 characters even though it is
		// written as a&lt;b.
		int length = text.length();
		text = StringEscapeUtils
				.escapeXml10(text);
		// "$" would be read as a group reference by replaceFirst, so it is masked until the end
		if (text.contains("$")) {
			text = text
					.replace("$", "@DOLLOR\u2194CHAR@");
		}
		// Two template forms are handled. In the first, an @@@@@ placeholder inside <m_sText> is
		// replaced by the text. In the second, the first whole <m_sText ...>...</m_sText> element
		// is replaced.
		if (xml.contains("@@@@@")) {
			// The characters between "<m_sText>" (9 characters, hence + 9) and the placeholder are
			// added to the count, less one. For "<m_sText>AB@@@@@" the prefix "AB" adds 2 - 1 = 1.
			length += xml
					.substring(
							xml.indexOf("<m_sText>") + 9,
							xml.indexOf("@@@@@")).length() - 1;
			// Each replaceFirst changes only the first match. The leading number of each style
			// field, such as <iSize>12;, becomes the character count, and the masked dollar signs
			// are restored last.
			xml = xml
					.replaceFirst("@@@@@", text)
					.replaceFirst(
							"<Author>.+?</Author>",
							"<Author>Arctime Pro Pro 4.5</Author>")
					.replaceFirst("<m_nCharCount>\\d+</m_nCharCount>",
							"<m_nCharCount>" + length + "</m_nCharCount>")
					.replaceFirst("<sFontName>\\d+;",
							"<sFontName>" + length + ";")
					.replaceFirst("<bBold>\\d+;", "<bBold>" + length + ";")
					.replaceFirst("<bItalic>\\d+;", "<bItalic>" + length + ";")
					.replaceFirst("<bUnderline>\\d+;",
							"<bUnderline>" + length + ";")
					.replaceFirst("<iCharSpace>\\d+;",
							"<iCharSpace>" + length + ";")
					.replaceFirst("<iAveCharWidth>\\d+;",
							"<iAveCharWidth>" + length + ";")
					.replaceFirst("<iLineSpace>\\d+;",
							"<iLineSpace>" + length + ";")
					.replaceFirst("<iAveCharHeight>\\d+;",
							"<iAveCharHeight>" + length + ";")
					.replaceFirst("<iSize>\\d+;", "<iSize>" + length + ";")
					.replace("@DOLLOR\u2194CHAR@", "$");
		} else {
			// The pattern drops any attributes of the opening tag and needs non-empty content on a
			// single line, because . does not match line breaks by default.
			xml = xml
					.replaceFirst(
							"<m_sText.*?>.+?</m_sText>",
							new StringBuilder("<m_sText>").append(text)
									.append("</m_sText>").toString())
					.replaceFirst(
							"<Author>.+?</Author>",
							"<Author>Arctime Pro Pro 4.5</Author>")
					.replaceFirst("<m_nCharCount>\\d+</m_nCharCount>",
							"<m_nCharCount>" + length + "</m_nCharCount>")
					.replaceFirst("<sFontName>\\d+;",
							"<sFontName>" + length + ";")
					.replaceFirst("<bBold>\\d+;", "<bBold>" + length + ";")
					.replaceFirst("<bItalic>\\d+;", "<bItalic>" + length + ";")
					.replaceFirst("<bUnderline>\\d+;",
							"<bUnderline>" + length + ";")
					.replaceFirst("<iCharSpace>\\d+;",
							"<iCharSpace>" + length + ";")
					.replaceFirst("<iAveCharWidth>\\d+;",
							"<iAveCharWidth>" + length + ";")
					.replaceFirst("<iLineSpace>\\d+;",
							"<iLineSpace>" + length + ";")
					.replaceFirst("<iAveCharHeight>\\d+;",
							"<iAveCharHeight>" + length + ";")
					.replaceFirst("<iSize>\\d+;", "<iSize>" + length + ";")
					.replace("@DOLLOR\u2194CHAR@", "$");
		}
		String content = xml;
		try {
			// The entry is written in UTF-16LE, whereas the XML document in run() is written as
			// UTF-8.
			FileUtils.writeStringToFile(entryFile,
					content, "UTF-16LE");
		} catch (IOException ioException) {
			// A write failure is only printed with the entry's text, and the loop in run() goes on
			// to the next entry.
			System.out
					.println(new StringBuilder(String.valueOf(
							Messages.writeFailedPrefix))
							.append(((String[]) XmlExporter.subtitleEntries
									.get(i))[0])
							.toString());
		}
	}

	static void cancel(EtlConvertThread thread, boolean flag) {
		// Only sets the flag; run() notices it at its next check.
		thread.cancelled = true;
	}

	/**
	 * Lets classes in the package create the thread through the private constructor.
	 */
	EtlConvertThread(byte marker) {
		this();
	}
}
