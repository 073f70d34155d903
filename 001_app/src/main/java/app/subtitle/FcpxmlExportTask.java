/*
 * Runs the FCPXML export on its own thread. The modal dialog blocks this thread until it closes;
 * then the ready flag and the path left in the content pane's name decide whether to go on. A
 * progress dialog, whose closing interrupts this thread, shows while the document for the chosen
 * version is built and written. ExportTask then starts and the output folder opens. Any writer
 * failure ends in one IOException handler that closes the progress dialog and reports the failure.
 */
package app.subtitle;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

import dialogs.MessageBox;
import gui.Logger;
import i18n.Labels;
import i18n.Links;
import org.arctime.main.ArcTime;
import project.TaskStore;
import tasks.ExportTask;
import util.FileUtil;

/** The FCPXML export: the dialog, then the writer of the chosen version into the chosen file. */
final class FcpxmlExportTask extends Thread {

    @Override
    public final void run() {
        // With no blocks the export stops before any dialog is shown.
        if (TaskStore.getInstance().getSegments().size() == 0) {
            MessageBox.show(Links.noSubtitles);
            return;
        }
        FcpxmlExportDialog dialog = new FcpxmlExportDialog();
        dialog.setModal(true);
        dialog.setVisible(true);
        // ready is false after Cancel, Close or the window's close box.
        if (!dialog.ready) return;
        // The export button stored the path without its extension, so ".fcpxml" is appended here.
        File f = new File(dialog.getContentPane().getName() + ".fcpxml");
        JDialog progress = new JDialog();
        progress.setTitle(Labels.fcpxmlDialogTitle);
        progress.setSize(360, 60);
        progress.setLayout(new BorderLayout());
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        progress.add(bar, "Center");
        // Closing the progress dialog interrupts this thread.
        progress.addWindowListener(new InterruptOnCloseListener(this));
        FileUtil.placeWindow(progress, ArcTime.mainFrame, 0);
        progress.setVisible(true);
        try {
            // the version the box shows: the dialog's format starts at 1.6 while its box shows 1.10 first
            if (!write(FcpxmlVersionListener.FORMATS[dialog.versionBox.getSelectedIndex()], f)) {
                // A false result from the writer becomes an IOException, so every failure goes
                // through the one catch below.
                throw new IOException(Labels.xmlExportFailed);
            }
            // The name already ends in .fcpxml, so writeXml keeps it unchanged.
            FileUtil.writeXml(f, XmlExporter.document, "UTF-8");
            Logger.log(Labels.xmlWritten);
            new ExportTask(progress).start();
            FileUtil.openFolder(ExportSettings.current().outputDir());
        } catch (IOException e) {
            progress.dispose();
            JOptionPane.showMessageDialog(ArcTime.mainFrame, Labels.xmlExportFailed);
        }
    }

    /** Builds the FCPXML document of the version into XmlExporter.document. */
    static boolean write(OutputFormat format, File file) {
        // Only 1.1, 1.4 and 1.10 have their own cases; every other format, FCPXML1_6 included,
        // writes version "1.6".
        switch (format) {
            case FCPXML1_1:
                // The entries are prepared with this prefix before the 1.1 project writer runs.
                XmlExporter.prepareSubtitleEntries("Subtitle_TEXT_", false);
                return XmlExporter.writeFcpxmlProject(file);
            case FCPXML1_4:
                return XmlExporter.writeFcpxmlTitles();
            case FCPXML1_10:
                return XmlExporter.writeFcpxmlWithVersion("1.10");
            default:
                return XmlExporter.writeFcpxmlWithVersion("1.6");
        }
    }
}
