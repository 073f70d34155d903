package o;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JOptionPane;

import locale.Labels;
import org.apache.commons.io.FileUtils;
import org.arctime.main.AppState;
import session.SessionHolder;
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
        if (AppState.getInstance().getFileRef() != null)
            path = AppState.getInstance().getFileRef().getFile().getParent();
        else if (AppState.getInstance().getFile() != null)
            path = AppState.getInstance().getFile().getParent();
        FileChooser.setParent(dialog);
        File eFile =
            FileChooser.chooseFile(SessionHolder.get().isLegacy() ? FileFilters.legacyFilter : FileFilters.standardFilter,
                                   Labels.chooseEtlTitle, path, extensions, "Edius ETL");
        FileChooser.setParent(null);
        if (eFile != null)
        {
            dialog.outputFile = new File(eFile.getAbsolutePath());
            try
            {
                dialog.outputPath = FileUtils.readFileToString(dialog.outputFile, "UTF-16LE");
                System.out.println(dialog.outputPath);
                // A usable ETL template must contain a text element
                if (!dialog.outputPath.contains("<m_sText>") || !dialog.outputPath.contains("</m_sText>"))
                {
                    JOptionPane.showMessageDialog(null, Labels.invalidEtlMessage, Labels.errorTitle,
                                                  JOptionPane.ERROR_MESSAGE);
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
