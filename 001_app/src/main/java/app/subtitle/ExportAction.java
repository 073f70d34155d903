package app.subtitle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

import Tasks.ExportTask;

final class ExportAction implements ActionListener { private ExportDialog dialog;
    ExportAction(ExportDialog owner) {
        dialog = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // check the file name
        if (dialog.fileNameField.getText().trim().equals("")) {
            JOptionPane.showMessageDialog(null, Messages.Labels.emptyFileNameMessage, Messages.Labels.errorTitle, JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        // ask user to select filename
        String software = dialog.softwareCombo.getSelectedItem().toString();
        String ext = software.toLowerCase().equals("final cut pro x") ? ".fcpxml" : ".xml";
        String[] arr = {"xml", "fcpxml" };
        File ff = new File(AppSettings.instance().getOutputDir(), SubtitleUtils.makeSubtitleName(dialog.fileNameField.getText(), (Float) dialog.frameRateCombo.getSelectedItem()) + ext);
        
        AppUtils.FileChooserHelper.setParent(dialog);
        File outputFile = AppUtils.FileChooserHelper.chooseFile(
            Session.SessionHolder.instance().isVideoMode() ? AppUtils.FileFilters.VIDEO : AppUtils.FileFilters.STANDARD, 
            Messages.Labels.saveDialogTitle, 
            ff, 
            arr, 
            "XML "+Messages.Tooltips.filesLabel);
        AppUtils.FileChooserHelper.setParent(null);
        if (outputFile == null || outputFile.isDirectory()) return;
        
        // store the output path without extension
        if (!outputFile.getName().toLowerCase().endsWith(ext)) {
            dialog.getContentPane().setName( outputFile.getAbsolutePath() );
        }
        else dialog.getContentPane().setName( AppUtils.BrowserLauncher.stripExtension(outputFile.getAbsolutePath(), ext));

        // remember settings
        AppSettings.instance().setFileName(dialog.fileNameField.getText());
        AppSettings.instance().setOutputDir(outputFile.getParent());
        dialog.scale = 0;
        
        // start background task
        ExportTask task = new ExportTask(dialog);
        task.start();
    }
}
