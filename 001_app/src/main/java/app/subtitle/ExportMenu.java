/*
 * Each item runs its export through invokeLater, so the menu event finishes and the menu closes
 * before XmlExporter.exportByFormat starts on the event thread.
 */
package app.subtitle;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import i18n.Labels;

/** The Export menu items of part 001, one per export that XmlExporter.exportByFormat starts; the main window installs them. */
public final class ExportMenu {

    public static void install(JMenu menu) {
        menu.add(item(Labels.title, OutputFormat.XML_TEXT));
        menu.add(item(Labels.aeXmlMenu, OutputFormat.XML_TEXT_AE));
        menu.add(item(Labels.xmlExportTitle, OutputFormat.XML_TEXT_PR));
        menu.add(item(Labels.exportInfoTitle, OutputFormat.XML_ETL));
        menu.add(item(Labels.prtlMenu, OutputFormat.XML_PRTL));
        // The separator splits the text exports from the PNG and FCPXML exports.
        menu.addSeparator();
        menu.add(item(Labels.pngXmlMenu, OutputFormat.XML_PNG));
        menu.add(item(Labels.pngFcpxmlMenu, OutputFormat.FCPXML_PNG));
        menu.add(item(Labels.fcpxmlDialogTitle, OutputFormat.FCPXML));
    }

    private static JMenuItem item(String label, OutputFormat format) {
        JMenuItem item = new JMenuItem(label);
        item.addActionListener(e -> SwingUtilities.invokeLater(() -> XmlExporter.exportByFormat(format)));
        return item;
    }
}
