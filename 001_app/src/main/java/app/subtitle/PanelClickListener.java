/*
 * On a click, lets the user pick an Edius ETL template, reads it as UTF-16LE text, and keeps the
 * file and its text on the export info dialog, showing the file name in its status label. A
 * template without an m_sText element is rejected with an error message.
 */
package app.subtitle;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JOptionPane;

import i18n.Labels;
import org.apache.commons.io.FileUtils;
import org.arctime.main.AppState;
import config.Session;
import ui.FileChooser;
import ui.FileFilters;

final class PanelClickListener extends MouseAdapter
{
    private ExportInfoDialog dialog;

    PanelClickListener(ExportInfoDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void mouseClicked(MouseEvent event)
    {
        String[] extensions = {"etl", "etl2"};
        String path = null;
        // Starts the chooser in the media file's folder, else in the project file's folder; with
        // neither, path stays null.
        if (AppState.instance().media() != null)
            path = AppState.instance().media().getFile().getParent();
        else if (AppState.instance().getFile() != null)
            path = AppState.instance().getFile().getParent();
        // The owner is set only around this chooser call and reset to null right after it.
        FileChooser.setOwner(dialog);
        File eFile =
            FileChooser.choose(Session.get().isPro() ? FileFilters.pro : FileFilters.standard,
                                   Labels.chooseEtlTitle, path, extensions, "Edius ETL");
        FileChooser.setOwner(null);
        if (eFile != null)
        {
            dialog.outputFile = new File(eFile.getAbsolutePath());
            try
            {
                // Despite its name, outputPath receives the file's whole text, not a path.
                dialog.outputPath = FileUtils.readFileToString(dialog.outputFile, "UTF-16LE");
                System.out.println(dialog.outputPath);
                // A usable ETL template must contain a text element
                if (!dialog.outputPath.contains("<m_sText>") || !dialog.outputPath.contains("</m_sText>"))
                {
                    JOptionPane.showMessageDialog(null, Labels.invalidEtlMessage, Labels.errorTitle,
                                                  JOptionPane.ERROR_MESSAGE);
                    // outputFile still points at the rejected file; only the text is cleared.
                    dialog.outputPath = null;
                    dialog.statusLabel.setText(Labels.noFileText);
                    return;
                }
                dialog.statusLabel.setText(dialog.outputFile.getName());
            }
            catch (Exception e) {}
        }
    }
}
