package app.subtitle;

import dialogs.MessageBox;
import effects.DialogCloser;
import logging.Console;
import media.Player;
import messages.Labels;
import messages.Links;
import model.SubtitleList;
import project.Workspace;
import security.Guard;
import util.BrowserLauncher;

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
		if (SubtitleList.getInstance().getSubtitles().size() == 0) {
			MessageBox.show(Links.noSubtitles);
			return;
		}
		Player.getInstance().setPlaying(false);
		XmlExportDialog exportDialog;
		(exportDialog = new XmlExportDialog()).setVisible(true);
		if (exportDialog.getResult() != 0)
			return;
		if (!Guard.check(false))
			System.exit(1);
		Workspace.commitEdits();
		File outputFile;
		outputFile = new File(exportDialog
				.getContentPane()
				.getName());
		Console.log(Labels.xmlExportStarted);
		Console.log(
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
		BrowserLauncher.placeRelativeTo(dialog, ArcTime.mainFrame, 0);
		dialog.setVisible(true);
		dialog.setAlwaysOnTop(true);
		dialog
				.addWindowListener(new ExportCloseListener(this));
		dialog.pack();
		try {
			XmlExporter.writePremiereXml("Subtitle_TEXT_", false);
			boolean graphicWritten = XmlExporter
					.writePremiereXmlGraphic();
			Console.log(Labels.renderDone);
			if (graphicWritten) {
				if (!Guard.check(false))
					System.exit(1);
				Console.log(Labels.writingXml);
				BrowserLauncher.writeXml(
						outputFile, XmlExporter.document, "UTF-8");
				Console.log(Labels.xmlWritten);
			} else {
				Console.log(Labels.xmlSkipped);
			}
			dialog.setTitle(Labels.exportFinishedTitle);
			new DialogCloser(dialog).start();
			try {
				Thread.sleep(2000L);
			} catch (InterruptedException interrupted) {
			}
			new DialogCloser(dialog).start();
			BrowserLauncher.openFolder(AppSettings.getInstance().getOutputDir());
		} catch (Exception exception) {
			Console.log(Labels.xmlExportFailed);
			dialog.dispose();
			JOptionPane.showMessageDialog(dialog,
					Labels.xmlExportFailed);
		}
	}

	ExportThread(byte marker) {
		this();
	}
}
