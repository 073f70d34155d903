/*
 * Exports subtitles as PRTL title files. A ResolutionDialog supplies the output path and a
 * SubtitleEntry that encodes each text. Activation is checked before the XML phase and again
 * before the file phase. XmlExporter.prepareSubtitleEntries fills the static subtitleEntries list,
 * and writePremiereXmlWithSuffix builds XmlExporter.document, which is saved as UTF-8. writeEntry
 * then writes one .prtl file per entry. PrtlCancelListener sets the cancelled flag from the
 * window's closing event, and run polls it between stages and entries.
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
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

import org.apache.commons.io.FileUtils;
import org.arctime.main.ArcTime;

final class PrtlExportThread extends Thread {
    /**
     * Written by PrtlCancelListener on window closing and read by run after the XML phase and
     * before each entry.
     */
    boolean cancelled = false;
    private JProgressBar progressBar;
    private JLabel statusLabel;
    private JDialog progressDialog;

    @Override
    public final void run() {
        if (TaskStore.getInstance().getSegments().size() == 0) {
            MessageBox.show(Links.noSubtitles);
            return; // no subtitle data loaded
        } else Session.get().setBusy(false); // everything ok - go on

        final ResolutionDialog optionsDialog = new ResolutionDialog();
        optionsDialog.setVisible(true);
        // Anything other than APPROVE_OPTION from the options dialog ends the thread quietly.
        if (optionsDialog.getScaleMode() != JFileChooser.APPROVE_OPTION) return;

        if (!Activation.check(false)) {
            System.exit(1);
        }

        Cache.clear();
        // The same encoder instance is passed to writeEntry for every entry.
        SubtitleEntry encoder = optionsDialog.getProject();

        long startTime = System.currentTimeMillis();
        File f = new File(optionsDialog.getContentPane().getName());
        Logger.log(startingPrtl);
        Logger.log(Labels.outputPathPrefix + f.getAbsolutePath());
        progressDialog = new JDialog();
        progressDialog.setTitle(prtlDialogTitle);
        progressDialog.setBounds(10, 10, 360, 90);
        progressDialog.setMinimumSize(new Dimension(360, 60));
        progressDialog.setLayout(new BorderLayout());
        progressDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Bar runs 0 to 100: 1 when preparation starts, 2 after the XML is saved, then 2 to 98
        // across entries, and 100 at the end.
        progressBar = new JProgressBar(0, 100);
        progressBar.setStringPainted(true);
        progressDialog.add(progressBar, "South");
        statusLabel = new JLabel(preparingLabel);
        progressDialog.add(statusLabel, "North");
        FileUtil.placeWindow(progressDialog, ArcTime.mainFrame, 0);
        progressDialog.setVisible(true);
        progressDialog.setAlwaysOnTop(true);
        progressDialog.addWindowListener(new PrtlCancelListener(this));
        progressDialog.pack();

        //	Prepare and write the XML document

        try {
            progressBar.setValue(1);
            XmlExporter.prepareSubtitleEntries("Subtitle_PRTL_", false);

            Logger.log(writingXml);
            statusLabel.setText(generatingLabel);
            boolean success;
            // When this returns false the XML file is not written, yet the PRTL loop below still
            // runs.
            success = XmlExporter.writePremiereXmlWithSuffix(".prtl");
            if (success) {
                progressBar.setValue(2);
                Logger.log(copyingFile);
                FileUtil.writeXml(f, XmlExporter.document, "UTF-8");
                Logger.log(doneMessage);
            }
        } catch (Exception ex) {
            // On an exception the error is shown in the label and in a modal box, the dialog is
            // disposed, and no PRTL files are written.
            ex.printStackTrace();
            statusLabel.setText(errorMessage);
            JOptionPane.showMessageDialog(progressDialog, errorMessage);
            Logger.log(errorMessage);
            progressDialog.dispose();
            return;
        }

        // Closing the dialog during the XML phase ends here without a log entry.
        if (cancelled) return;

        if (!Activation.check(false)) {
            System.exit(1);
        }

        //	Create PRTL files
        for (int i = 0; i < XmlExporter.subtitleEntries.size(); i++) {
            if (cancelled) {
                Logger.log(cancelledPrtl);
                return;
            }
            statusLabel.setText(renderingPrefix + XmlExporter.subtitleEntries.get(i)[0]);
            writeEntry(i, encoder);
            // Progress for entry i is 2 + floor(98*i/n); with n = 50, i = 25 gives 51 and the last
            // i = 49 gives 98, after which it is set to 100.
            progressBar.setValue(2 + (int) (98f * i / XmlExporter.subtitleEntries.size()));
        }
        progressBar.setValue(100);
        long endTime = System.currentTimeMillis();
        // Elapsed time is whole seconds by integer division, so 1999 ms shows as 1.
        statusLabel.setText(String.format(completedFormat, XmlExporter.subtitleEntries.size(), (endTime - startTime) / 1000));
        Logger.log(finishedPrtl);
        try {
            sleep(2000);
        } catch (InterruptedException e1) {
        }
        new ExportTask(progressDialog).start();
        FileUtil.openFolder(ExportSettings.current().outputDir());
    }

    /** Writes one subtitle's PRTL title: the template with its text, in UTF-16LE. */
    static void writeEntry(int i, SubtitleEntry encoder) {
        // Each entry is a string array whose index 0 holds the text and index 1 the file base
        // name, placed in the current output folder.
        File outputFile = new File(ExportSettings.current().outputDir(),
                XmlExporter.subtitleEntries.get(i)[1] + ".prtl");

        String text = encoder.encode(XmlExporter.subtitleEntries.get(i)[0]);

        try {
            // Commons IO creates or replaces the file with the encoded text.
            FileUtils.writeStringToFile(outputFile, text, "UTF-16LE");
        } catch (IOException e) {
            // A failed write is only printed, so the caller moves on to the next entry.
            System.out.println(writeFailedPrefix + XmlExporter.subtitleEntries.get(i)[0]);
        }
    }
}
