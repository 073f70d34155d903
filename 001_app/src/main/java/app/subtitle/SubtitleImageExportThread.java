/*
 * Exports every subtitle as a PNG image plus a project file for an editing program. An
 * ExportDialog built with the chosen format supplies the path base, a software choice, a sequence
 * flag and an FCPXML version. The software choice fixes the extension, and the extension then
 * picks between FCPXML assets for that version and Premiere XML. Either way XmlExporter.document
 * is saved as UTF-8. A DefaultRenderer then draws each entry at the export size and style. In
 * sequence mode each PNG gets a JSON metadata object through PngMeta; otherwise ImageIO writes a
 * plain PNG. The cancelled field is shared with SubtitleImageCancelListener and polled between
 * stages.
 */
package app.subtitle;

import static i18n.Messages.*;
import i18n.Labels;

import cache.Cache;
import i18n.Links;
import gui.Logger;
import project.TaskStore;
import dialogs.MessageBox;
import png.DefaultRenderer;
import png.PngMeta;
import png.ImageRenderer;
import config.Session;
import style.AssStyle;
import tasks.ExportTask;
import util.FileUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

import org.apache.commons.text.StringEscapeUtils;
import org.arctime.main.ArcTime;

final class SubtitleImageExportThread extends Thread {
    private JProgressBar progressBar;
    private JLabel statusLabel;
    private JDialog progressDialog;
    boolean cancelled = false;
    /**
     * The only constructor replaces this default with its argument, which is then passed to
     * ExportDialog.
     */
    private OutputFormat format = OutputFormat.XML_PNG;

    public SubtitleImageExportThread(OutputFormat format) {
        this.format = format;
    }

    @Override
    public final void run() {
        if (TaskStore.getInstance().getSegments().size() == 0) {
            MessageBox.show(Links.noSubtitles);
            return; // no subtitle data loaded
        } else Session.get().setBusy(false); // everything ok - go on
        ExportDialog d = new ExportDialog(format);
        d.setVisible(true);
        // The thread proceeds only when the dialog reports APPROVE_OPTION.
        if (d.getScale() != JFileChooser.APPROVE_OPTION) return;
        boolean sequence = d.isSequence();
        String version = d.getVersion();
        Cache.clear();

        long startTime = System.currentTimeMillis();
        // Software index 1 gives ".fcpxml" and any other index ".xml"; the branches below test
        // this suffix rather than the combo.
        File f = new File(d.getContentPane().getName() + (d.softwareCombo.getSelectedIndex() == 1 ? ".fcpxml" : ".xml")); // the chooser stored the path without its extension
        Logger.log(startingExport);
        Logger.log(Labels.outputPathPrefix + f.getAbsolutePath());
        progressDialog = new JDialog();
        progressDialog.setTitle(imageDialogTitle);
        progressDialog.setBounds(10, 10, 360, 90);
        progressDialog.setMinimumSize(new Dimension(360, 60));
        progressDialog.setLayout(new BorderLayout());
        progressDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        progressBar = new JProgressBar(0, 100);
        progressBar.setStringPainted(true);
        progressDialog.add(progressBar, "South");
        statusLabel = new JLabel(preparingLabel);
        progressDialog.add(statusLabel, "North");
        FileUtil.placeWindow(progressDialog, ArcTime.mainFrame, 0);
        progressDialog.setVisible(true);
        progressDialog.setAlwaysOnTop(true);
        progressDialog.addWindowListener(new SubtitleImageCancelListener(this));
        progressDialog.pack();

        //	Prepare and write the XML document

        try {
            progressBar.setValue(1);
            // Only the FCPXML path prepares entries with the flag set to true.
            if (f.getName().endsWith(".fcpxml")) {
                XmlExporter.prepareSubtitleEntries("Subtitle_IMG_", true);
            } else XmlExporter.prepareSubtitleEntries("Subtitle_IMG_", false);

            Logger.log(writingXml);
            statusLabel.setText(generatingLabel);
            boolean success = false;
            if (f.getName().endsWith(".fcpxml")) {
                // The version read from the dialog is used only on this FCPXML branch.
                success = XmlExporter.writeFcpxmlAssets(version);
            } else {
                success = XmlExporter.writePremiereXml();
            }
            if (success) {
                progressBar.setValue(2);
                Logger.log(copyingFile);
                FileUtil.writeXml(f, XmlExporter.document, "UTF-8");
                Logger.log(doneMessage);
            }
        } catch (Exception ex) {
            // Any exception shows the error, disposes the dialog and ends before any image is
            // rendered.
            ex.printStackTrace();
            statusLabel.setText(errorMessage);
            JOptionPane.showMessageDialog(progressDialog, errorMessage);
            Logger.log(errorMessage);
            progressDialog.dispose();
            return;
        }

        // Closing the dialog during the XML phase skips rendering without logging.
        if (cancelled) return;

        //	Create PNG files

        ImageRenderer ir = new DefaultRenderer();
        for (int i = 0; i < XmlExporter.subtitleEntries.size(); i++) {
            if (cancelled) {
                Logger.log(cancelledMessage);
                return;
            }
            statusLabel.setText(renderingPrefix + XmlExporter.subtitleEntries.get(i)[0]);
            // Each image is drawn at the current export width and height from the entry's text
            // (index 0) with the current style.
            BufferedImage image = ir.render(ExportSettings.current().width(),
                    ExportSettings.current().height(), XmlExporter.subtitleEntries.get(i)[0],
                    ExportSettings.current().getStyle());
            try {
                // Sequence mode stores JSON of the form
                // {"array":[{"key":"TextContent","value":text},{"key":"AssStyleString","value":style}]},
                // both values escaped with escapeJson, inside the PNG named by the entry's index
                // 1.
                if (sequence) {

                    JsonObject j = new JsonObject();
                    JsonArray array = new JsonArray();
                    JsonObject textContent = new JsonObject();
                    textContent.addProperty("key", "TextContent");
                    textContent.addProperty("value", StringEscapeUtils.escapeJson(XmlExporter.subtitleEntries.get(i)[0]));
                    array.add(textContent);
                    JsonObject style = new JsonObject();
                    style.addProperty("key", "AssStyleString");
                    AssStyle s = ExportSettings.current().getStyle();
                    style.addProperty("value", StringEscapeUtils.escapeJson(s.toString()));
                    array.add(style);
                    j.add("array", array);
                    PngMeta.write(image,
                            new File(ExportSettings.current().outputDir(),
                                    XmlExporter.subtitleEntries.get(i)[1] + ".png"),
                            j);
                } else {
                    // Plain mode writes the PNG through ImageIO, then waits 100 ms before the next
                    // entry.
                    ImageIO.write(image, "PNG",
                            new File(ExportSettings.current().outputDir(),
                                    XmlExporter.subtitleEntries.get(i)[1] + ".png"));
                    sleep(100);
                }
            } catch (Exception e) {
                // A failed image is printed and skipped, and the progress still advances.
                e.printStackTrace();
            }
            // Entry i maps to 2 + floor(98*i/n); with n = 10 the last entry, i = 9, gives 90
            // before the bar is set to 100.
            progressBar.setValue(2 + (int) (98f * i / XmlExporter.subtitleEntries.size()));
        }
        progressBar.setValue(100);
        long endTime = System.currentTimeMillis();
        statusLabel.setText(String.format(completedFormat, XmlExporter.subtitleEntries.size(), (endTime - startTime) / 1000));
        // The title changes only when the loop runs to the end without cancellation.
        progressDialog.setTitle(Labels.exportFinishedTitle);
        Logger.log(finishedMessage);
        try {
            // Holds the finished status for two seconds before ExportTask receives the dialog and
            // the output folder opens.
            sleep(2000);
        } catch (InterruptedException e1) {
        }
        new ExportTask(progressDialog).start();
        FileUtil.openFolder(ExportSettings.current().outputDir());
    }
}
