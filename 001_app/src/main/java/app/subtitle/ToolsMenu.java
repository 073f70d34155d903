package app.subtitle;

import java.util.function.Supplier;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import i18n.Labels;

/** The Tools menu items of part 001: re-edit a subtitle PNG, SRT from an XML of PNG clips, text from an XML; the main window installs them. */
public final class ToolsMenu {

    public static void install(JMenu menu) {
        if (menu.getItemCount() > 0) menu.addSeparator();
        menu.add(item(Labels.overlayTitle, PngOverlayDialog::new));
        menu.add(item(Labels.xmlPngExtractMenu, XmlPngExtractDialog::new));
        menu.add(item(Labels.textEditTitle, TextEditDialog::new));
    }

    private static JMenuItem item(String label, Supplier<JDialog> dialog) {
        JMenuItem item = new JMenuItem(label);
        item.addActionListener(e -> dialog.get().setVisible(true));
        return item;
    }
}
