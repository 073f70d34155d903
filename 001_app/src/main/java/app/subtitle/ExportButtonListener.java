/*
 * Hands the chosen path to FcpxmlExportTask through the content pane's name (without the
 * extension, which the task appends again). The ready flag must be set before dispose so the task,
 * blocked on the modal dialog, goes on.
 */
package app.subtitle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

import config.Session;
import i18n.Labels;
import i18n.Tooltips;
import ui.FileChooser;
import ui.FileFilters;
import util.FileUtil;

/** The export button of the FCPXML export: needs a name, then asks where the .fcpxml file goes. */
final class ExportButtonListener implements ActionListener {
    private FcpxmlExportDialog dialog;

    ExportButtonListener(FcpxmlExportDialog owner) {
        dialog = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // A blank or spaces-only name shows an error and leaves the dialog open.
        if (dialog.pathField.getText().trim().equals("")) {
            JOptionPane.showMessageDialog(dialog, Labels.nameMissing, Labels.nameMissingTitle, JOptionPane.ERROR_MESSAGE);
            return;
        }
        String[] exts = {"fcpxml"};
        File fd = new File(ExportSettings.current().outputDir(),
                SubtitleUtils.makeSubtitleName(dialog.pathField.getText(), ExportSettings.current().frameRate()) + ".fcpxml");
        // The chooser opens over this dialog; its owner is reset afterwards so that later choosers
        // are not tied to this dialog.
        FileChooser.setOwner(dialog);
        File file = FileChooser.chooseFile(Session.get().isPro() ? FileFilters.pro : FileFilters.standard,
                Labels.saveXmlTitle, fd, exts, "FCPXML " + Tooltips.xmlFilter);
        FileChooser.setOwner(null);
        // On cancel or a folder choice the dialog stays open and ready stays unchanged.
        if (file == null || file.isDirectory()) return;
        // The extension is stripped whatever its case, so "a.FCPXML" becomes "a", and the task
        // later writes "a.fcpxml".
        dialog.getContentPane().setName(FileUtil.stripExtension(file.getAbsolutePath(), ".fcpxml"));
        ExportSettings.current().setSequenceName(dialog.pathField.getText());
        // The folder is remembered, so the next proposed file starts there.
        ExportSettings.current().setOutputDir(file.getParent());
        dialog.ready = true;
        dialog.dispose();
    }
}
