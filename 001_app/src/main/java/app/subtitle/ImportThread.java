/*
 * Runs an export on its own thread: it stops with a message when no subtitle segments are loaded,
 * then gets a target file and checks activation. The target comes either straight from
 * chooseExportFile or from the modal NleExportDialog. It then shows an indeterminate progress
 * dialog and has XmlExporter update a sequence document. That document is kept in the static
 * XmlExporter.document, so the update must finish before writeXml saves it to the target as UTF-8.
 * Finally the progress dialog is handed to ExportTask and the output folder is opened.
 */
package app.subtitle;

import static i18n.Messages.*;
import i18n.Labels;

import cache.Cache;
import i18n.Links;
import license.Activation;
import gui.Logger;
import project.TaskStore;
import dialogs.MessageBox;
import config.Session;
import tasks.ExportTask;
import util.FileUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.arctime.main.ArcTime;

final class ImportThread extends Thread {
    private JProgressBar progressBar;
    private JLabel statusLabel;
    private JDialog progressDialog;
    private boolean useDefaultPath = false;

    public ImportThread(boolean useDefaultPath) {
        this.useDefaultPath = useDefaultPath;
    }

    @Override
    public final void run() {
        // With no segments the thread ends before any dialog is built.
        if (TaskStore.getInstance().getSegments().size() == 0) {
            MessageBox.show(Links.noSubtitles);
            return; // no subtitle data loaded
        } else Session.get().setBusy(false); // everything ok - go on

        NleExportDialog f2 = new NleExportDialog();
        File f = null;
        // Default mode never shows the dialog and a null file means the user backed out; otherwise
        // the dialog must report APPROVE_OPTION.
        if (useDefaultPath) {
            f = f2.chooseExportFile(true);
            f2.dispose();
            if (f == null) return;
        } else {
            f2.setVisible(true);
            if (f2.getMode() != JFileChooser.APPROVE_OPTION) return;
            // The dialog passes back the chosen path as its content pane's name.
            f = new File(f2.getContentPane().getName());
        }
        // A failed activation check ends the whole process with status 1, not just this thread.
        if (!Activation.check(false)) {
            System.exit(1);
        }

        Cache.clear();
        Logger.log(startingImport);
        Logger.log(Labels.outputPathPrefix + f.getAbsolutePath());
        progressDialog = new JDialog();
        progressDialog.setTitle(importDialogTitle);
        progressDialog.setBounds(10, 10, 360, 90);
        progressDialog.setMinimumSize(new Dimension(360, 60));
        progressDialog.setLayout(new BorderLayout());
        progressDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        progressBar = new JProgressBar();
        // Indeterminate because this export has no countable steps to report.
        progressBar.setIndeterminate(true);
        progressDialog.add(progressBar, "South");
        statusLabel = new JLabel(preparingLabel);
        progressDialog.add(statusLabel, "North");
        FileUtil.placeWindow(progressDialog, ArcTime.mainFrame, 0);
        progressDialog.setVisible(true);
        progressDialog.setAlwaysOnTop(true);
        progressDialog.pack();

        // Update the sequence document and write it to the chosen file

        try {
            // The source is a file named "xaet" in the default folder in default mode, else the
            // dialog's selected file; the flag passed matches the mode.
            if (useDefaultPath) {
                XmlExporter.updateSequenceFile(new File(FileUtil.defaultFolder(), "xaet"), true);
            } else {
                XmlExporter.updateSequenceFile(f2.getSelectedFile(), false);
            }
            Logger.log(loadedXml);
            statusLabel.setText(generatingLabel);
            FileUtil.writeXml(f, XmlExporter.document, "UTF-8");
            statusLabel.setText(doneMessage);
            Logger.log(doneMessage);
        } catch (Exception ex) {
            ex.printStackTrace();
            statusLabel.setText(errorMessage);
            Logger.log(errorMessage);
        }
        try {
            // Keeps the final status on screen for two seconds before ExportTask receives the
            // dialog.
            sleep(2000);
        } catch (InterruptedException e1) {
        }
        new ExportTask(progressDialog).start();
        FileUtil.openFolder(ExportSettings.current().outputDir());
    }
}
