package ui;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/** Open and save choosers of the exports, over the owner window set before. */
public final class FileChooser {

    private static Component owner;

    public static void setOwner(Component component) {
        owner = component;
    }

    /** An existing file to open, starting in folder dir (null: the home folder). */
    public static File choose(FileFilters filter, String title, String dir, String[] extensions, String description) {
        JFileChooser chooser = create(filter, title, extensions, description);
        if (dir != null) {
            chooser.setCurrentDirectory(new File(dir));
        }
        return chooser.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }

    /** A file to save to, proposing file. */
    public static File chooseFile(FileFilters filter, String title, File file, String[] extensions, String description) {
        JFileChooser chooser = create(filter, title, extensions, description);
        if (file != null) {
            chooser.setCurrentDirectory(file.getParentFile());
            chooser.setSelectedFile(file);
        }
        return chooser.showSaveDialog(owner) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }

    private static JFileChooser create(FileFilters filter, String title, String[] extensions, String description) {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(title);
        chooser.setAcceptAllFileFilterUsed(filter == FileFilters.pro);
        chooser.setFileFilter(new FileNameExtensionFilter(description, extensions));
        return chooser;
    }
}
