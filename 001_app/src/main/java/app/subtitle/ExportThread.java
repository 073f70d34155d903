/*
 * Runs the text-subtitle XML export on its own thread. It checks that segments exist, stops
 * playback and shows XmlExportDialog. On a result of 0 it prepares entries and writes
 * XmlExporter's document to the path stored as the dialog's content-pane name. An indeterminate
 * progress dialog shows meanwhile, and closing it interrupts this thread through
 * ExportCloseListener. After the write step, ExportTask receives the dialog and the output folder
 * is opened.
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

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

import org.arctime.main.ArcTime;

final class ExportThread extends Thread {
	private ExportThread() {
	}

	@Override
	public final void run() {
		if (TaskStore.getInstance().getSegments().size() == 0) {
			MessageBox.show(Links.noSubtitles);
			return;
		}
		Player.getInstance().setPlaying(false);
		XmlExportDialog exportDialog;
		(exportDialog = new XmlExportDialog()).setVisible(true);
		// Any result other than 0 ends the thread with nothing written.
		if (exportDialog.getResult() != 0)
			return;
		if (!Guard.check(false))
			System.exit(1);
		Workspace.commitEdits();
		File outputFile;
		outputFile = new File(exportDialog
				.getContentPane()
				.getName());
		Logger.log(Labels.xmlExportStarted);
		Logger.log(
				new StringBuilder(String.valueOf(Labels.outputPathPrefix))
						.append(outputFile.getAbsolutePath())
						.toString());
		JDialog dialog;
		dialog = new JDialog();
		JProgressBar progressBar;
		(progressBar = new JProgressBar(0, 100))
				.setIndeterminate(true);
		dialog.setTitle(Labels.xmlProgressTitle);
		dialog.setBounds(10, 10, 360, 60);
		dialog.setResizable(false);
		dialog.setMinimumSize(new Dimension(360, 60));
		dialog.setLayout(new BorderLayout());
		dialog
				.setDefaultCloseOperation(2);
		dialog.add(progressBar, "Center");
		FileUtil.placeWindow(dialog, ArcTime.mainFrame, 0);
		dialog.setVisible(true);
		dialog.setAlwaysOnTop(true);
		dialog
				.addWindowListener(new ExportCloseListener(this));
		dialog.pack();
		try {
			XmlExporter.prepareSubtitleEntries("Subtitle_TEXT_", false);
			boolean graphicWritten = XmlExporter
					.writePremiereXmlGraphic();
			Logger.log(Labels.renderDone);
			// When writePremiereXmlGraphic returns false nothing is written, yet the finishing
			// steps below still run.
			if (graphicWritten) {
				if (!Guard.check(false))
					System.exit(1);
				Logger.log(Messages.writingXml);
				FileUtil.writeXml(
						outputFile, XmlExporter.document, "UTF-8");
				Logger.log(Labels.xmlWritten);
			} else {
				Logger.log(Labels.xmlSkipped);
			}
			dialog.setTitle(Labels.exportFinishedTitle);
			new ExportTask(dialog).start();
			try {
				// An interrupt from the close listener ends this two-second wait early; the
				// exception is ignored and the export carries on.
				Thread.sleep(2000L);
			} catch (InterruptedException interrupted) {
			}
			new ExportTask(dialog).start();
			FileUtil.openFolder(ExportSettings.current().outputDir());
		} catch (Exception exception) {
			// Any exception logs the failure and disposes the progress dialog before the message
			// box is shown over it.
			Logger.log(Labels.xmlExportFailed);
			dialog.dispose();
			JOptionPane.showMessageDialog(dialog,
					Labels.xmlExportFailed);
		}
	}

	ExportThread(byte marker) {
		this();
	}
}
