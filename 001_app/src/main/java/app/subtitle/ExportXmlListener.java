/*
 * Runs the save step of the XML export. It first checks that a project is selected and a name is
 * typed, then asks for a target file and records the chosen path and settings. Finally it marks
 * the dialog as accepted and starts an ExportTask on it. Either error message stops the action
 * before any file chooser opens.
 */
package app.subtitle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;
import util.FileUtil;
import ui.FileChooser;
import ui.FileFilters;
import config.Session;
import i18n.Labels;
import i18n.Tooltips;
import tasks.ExportTask;

final class ExportXmlListener implements ActionListener {

    private ResolutionDialog dialog;

    ExportXmlListener(ResolutionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (dialog.project == null) {
            JOptionPane.showMessageDialog(dialog, Labels.noProjectMessage, Labels.noProjectTitle, JOptionPane.ERROR_MESSAGE);
        } else if (dialog.pathField.getText().trim().equals("")) {
            JOptionPane.showMessageDialog(null, Labels.nameMissing, Labels.nameMissingTitle, JOptionPane.ERROR_MESSAGE);
        } else {
            File saveInfo;
            String[] exts = {"xml"};

            // The suggested file sits in the last output folder and is named from the typed name
            // and the selected rate, so "Promo" at 25 gives Promo_Subtitle_25.0fps.xml. The combo
            // must hold Float items for this cast.
            File initialDir = new File(ExportSettings.current().outputDir(), SubtitleUtils.makeSubtitleName(dialog.pathField.getText(), (Float) dialog.frameRateCombo.getSelectedItem()) + ".xml");

            FileChooser.setOwner(dialog);
            saveInfo = FileChooser.chooseFile(Session.get().isPro() ? FileFilters.pro : FileFilters.standard, Labels.saveXmlTitle, initialDir, exts, "XML " + Tooltips.xmlFilter);
            FileChooser.setOwner(null);

            if ((saveInfo == null) || saveInfo.isDirectory()) {
                return;
            } else {
                // The chosen path is stored as the content pane's name without a trailing .xml, so
                // picking "out.xml" or "out" gives the same ".../out".
                if (!saveInfo.getName().toLowerCase().endsWith(".xml")) {
                    dialog.getContentPane().setName(saveInfo.getAbsolutePath());
                } else {
                    dialog.getContentPane().setName(FileUtil.stripExtension(saveInfo.getAbsolutePath(), ".xml"));
                }
            }
            ExportSettings.current().setSequenceName(dialog.pathField.getText());
            ExportSettings.current().setOutputDir(saveInfo.getParent());

            // ok, now save!
            dialog.scaleMode = JOptionPane.OK_OPTION;

            ExportTask task = new ExportTask(dialog);
            task.start();
        }
    }
}
