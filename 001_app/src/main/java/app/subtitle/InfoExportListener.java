/*
 * Checks the ETL dialog in two steps, a template path and then a non-blank name, and proposes
 * "<name>_ETL.xml" in the last output folder, named with the frame rate picked in the dialog.
 * After a file is chosen, it stores the path without ".xml" in the content pane's name, saves the
 * name and folder, sets the result to OK and starts ExportTask on the dialog. Unlike the FCPXML
 * button, it leaves the dialog for that task to handle.
 */
package app.subtitle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

import config.Session;
import i18n.Labels;
import i18n.Tooltips;
import tasks.ExportTask;
import ui.FileChooser;
import ui.FileFilters;
import util.FileUtil;

/** The export button of the ETL export: needs a template and a name, then asks where the XML goes. */
final class InfoExportListener implements ActionListener {
    private ExportInfoDialog dialog;

    InfoExportListener(ExportInfoDialog owner) {
        dialog = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // A null or empty template path shows an error and stops.
        if (dialog.outputPath == null || dialog.outputPath.isEmpty()) {
            JOptionPane.showMessageDialog(dialog, Labels.chooseEtlTitle, Labels.errorTitle, JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (dialog.nameField.getText().trim().equals("")) {
            // This message has no parent, so it is not placed over the dialog.
            JOptionPane.showMessageDialog(null, Labels.nameMissing, Labels.nameMissingTitle, JOptionPane.ERROR_MESSAGE);
            return;
        }
        String[] exts = {"xml"};
        // The cast needs the frame-rate box to hold Float items; anything else throws
        // ClassCastException here.
        File fd = new File(ExportSettings.current().outputDir(), SubtitleUtils
                .makeSubtitleName(dialog.nameField.getText(), (float) dialog.frameRateBox.getSelectedItem()) + "_ETL.xml");
        FileChooser.setOwner(dialog);
        File file = FileChooser.chooseFile(Session.get().isPro() ? FileFilters.pro : FileFilters.standard,
                Labels.saveXmlTitle, fd, exts, "XML " + Tooltips.xmlFilter);
        FileChooser.setOwner(null);
        // On cancel or a folder choice the dialog stays open and its result is unchanged.
        if (file == null || file.isDirectory()) {
            return;
        }
        // The extension is stripped whatever its case, so "x.XML" becomes "x".
        dialog.getContentPane().setName(FileUtil.stripExtension(file.getAbsolutePath(), ".xml"));
        ExportSettings.current().setSequenceName(dialog.nameField.getText());
        ExportSettings.current().setOutputDir(file.getParent());
        dialog.result = JOptionPane.OK_OPTION;
        new ExportTask(dialog).start();
    }
}
