package app.subtitle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

final class ExportXmlListener implements ActionListener {

    private ResolutionDialog dialog;

    ExportXmlListener(ResolutionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (dialog.project == null) {
            JOptionPane.showMessageDialog(dialog, Strings.Labels.noProjectMessage, Strings.Labels.noProjectTitle, JOptionPane.ERROR_MESSAGE);
        } else if (dialog.pathField.getText().trim().equals("")) {
            JOptionPane.showMessageDialog(null, Strings.Labels.noPathMessage, Strings.Labels.noPathTitle, JOptionPane.ERROR_MESSAGE);
        } else {
            File saveInfo;
            String[] exts = {"xml"};

            File initialDir = new File(ExportSettings.getInstance().getOutputDir(), SubtitleUtils.makeSubtitleName(dialog.pathField.getText(), (Float) dialog.frameRateCombo.getSelectedItem()) + ".xml");

            Helpers.FileChooserHelper.setParent(dialog);
            saveInfo = Helpers.FileChooserHelper.chooseSaveFile(AppConfig.Session.getInstance().isAlternateFilter() ? Helpers.FileFilters.primary : Helpers.FileFilters.secondary, Strings.Labels.saveDialogTitle, initialDir, exts, "XML " + Strings.Tooltips.xmlHint);
            Helpers.FileChooserHelper.setParent(null);

            if ((saveInfo == null) || saveInfo.isDirectory()) {
                return;
            } else {
                if (!saveInfo.getName().toLowerCase().endsWith(".xml")) {
                    dialog.getContentPane().setName(saveInfo.getAbsolutePath());
                } else {
                    dialog.getContentPane().setName(Helpers.BrowserLauncher.removeSuffix(saveInfo.getAbsolutePath(), ".xml"));
                }
            }
            ExportSettings.getInstance().setLastName(dialog.pathField.getText());
            ExportSettings.getInstance().setLastDir(saveInfo.getParent());

            // ok, now save!
            dialog.finish(JOptionPane.OK_OPTION);

            Exports.ExportTask task = new Exports.ExportTask(dialog);
            task.start();
        }
    }
}
