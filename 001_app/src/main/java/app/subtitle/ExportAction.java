/*
 * Runs when the export button is pressed: it rejects a blank file name, asks for an output file,
 * records the chosen path and settings, then starts the export task in the background. The chosen
 * path, without its extension, is handed on as the name of the dialog's content pane.
 */
package app.subtitle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

import tasks.ExportTask;
import util.FileUtil;
import ui.FileChooser;
import ui.FileFilters;
import config.Session;
import i18n.Labels;
import i18n.Tooltips;

final class ExportAction implements ActionListener { private ExportDialog dialog;
    ExportAction(ExportDialog owner) {
        dialog = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // check the file name
        if (dialog.fileNameField.getText().trim().equals("")) {
            JOptionPane.showMessageDialog(null, Labels.nameMissing, Labels.errorTitle, JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        // ask user to select filename
        String software = dialog.softwareCombo.getSelectedItem().toString();
        // Only Final Cut Pro X, compared case-insensitively with the combo text, gets .fcpxml;
        // every other software gets .xml.
        String ext = software.toLowerCase().equals("final cut pro x") ? ".fcpxml" : ".xml";
        String[] arr = {"xml", "fcpxml" };
        // The suggested file is the saved output folder plus a name built from the file name field
        // and the selected frame rate, which must be a Float.
        File ff = new File(ExportSettings.current().outputDir(), SubtitleUtils.makeSubtitleName(dialog.fileNameField.getText(), (Float) dialog.frameRateCombo.getSelectedItem()) + ext);
        
        FileChooser.setOwner(dialog);
        File outputFile = FileChooser.chooseFile(
            Session.get().isPro() ? FileFilters.pro : FileFilters.standard, 
            Labels.saveXmlTitle, 
            ff, 
            arr, 
            "XML "+Tooltips.xmlFilter);
        // Clears the chooser's owner again, so it does not keep pointing at this dialog after the
        // choice.
        FileChooser.setOwner(null);
        if (outputFile == null || outputFile.isDirectory()) return;
        
        // store the output path without extension
        if (!outputFile.getName().toLowerCase().endsWith(ext)) {
            dialog.getContentPane().setName( outputFile.getAbsolutePath() );
        }
        else dialog.getContentPane().setName( FileUtil.stripExtension(outputFile.getAbsolutePath(), ext));

        // remember settings
        ExportSettings.current().setFileName(dialog.fileNameField.getText());
        ExportSettings.current().setOutputDir(outputFile.getParent());
        dialog.scale = 0;
        
        // start background task
        ExportTask task = new ExportTask(dialog);
        task.start();
    }
}
