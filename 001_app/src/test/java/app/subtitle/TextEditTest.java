/*
 * Checks the script text editor. Loading an XML sequence fills the text area with the str
 * parameter of each Text generator clip, one per line. Saving stores that text and publishes
 * exactly one TextEntry carrying the old script. Whitespace-only text is neither stored nor
 * published, though the dialog still closes.
 */
package app.subtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;

import events.Bus;
import events.TextEntry;
import i18n.Labels;
import ui.ConfigCache;

public class TextEditTest {

    /**
     * Collects every TextEntry event from the bus. It is a copy-on-write list so the test thread
     * can read it while a listener adds to it.
     */
    private static final List<TextEntry> published = new CopyOnWriteArrayList<TextEntry>();

    @BeforeClass
    public static void listen() {
        // Subscribed once for the whole class and never removed. Each test clears the list after
        // saving the old script, so any event from that save is not counted.
        Bus.subscribe(e -> {
            if (e instanceof TextEntry) published.add((TextEntry) e);
        });
    }

    /**
     * Builds one parameter element whose id and name are both the given id, e.g. param("str",
     * "First line") gives parameterid and name str with value First line.
     */
    private static String param(String id, String value) {
        return "<parameter><parameterid>" + id + "</parameterid><name>" + id + "</name><value>" + value + "</value></parameter>";
    }

    @Test(timeout = 10000)
    public void theStrParametersOfAnXmlFileReplaceTheScriptText() throws Exception {
        File xml = File.createTempFile("titles", ".xml");
        StringBuilder clips = new StringBuilder();
        for (String text : new String[] {"First line", "Second line", "Third line"}) {
            // Each clip also carries a fontsize parameter; the expected text shows that only str
            // values are taken.
            clips.append("<generatoritem><effect><effectid>Text</effectid>").append(param("str", text))
                    .append(param("fontsize", "42")).append("</effect></generatoritem>");
        }
        FileUtils.writeStringToFile(xml, "<xmeml version=\"5\"><sequence><media><video><track>" + clips
                + "</track></video></media></sequence></xmeml>", StandardCharsets.UTF_8);
        // Starts from a known script so the published event's oldValue can be checked.
        ConfigCache.getInstance().store.save("old script", true);
        published.clear();

        TextEditDialog dialog = new TextEditDialog();
        SwingUtilities.invokeAndWait(() -> dialog.setVisible(true));
        Ui.click(dialog, Labels.loadButton);
        Ui.choose(xml);
        while (dialog.textArea.getText().isEmpty()) Thread.sleep(20);
        // Lines are joined with a newline after each one, including the last.
        assertEquals("First line\nSecond line\nThird line\n", dialog.textArea.getText());
        // Saving closes the dialog, so the test polls isDisplayable until the dialog is disposed.
        Ui.click(dialog, Labels.saveButton);
        while (dialog.isDisplayable()) Thread.sleep(20);

        assertEquals("First line\nSecond line\nThird line\n", ConfigCache.getInstance().store.current());
        assertEquals(1, published.size());
        assertEquals("old script", published.get(0).oldValue);
    }

    @Test(timeout = 10000)
    public void blankTextIsNotSaved() throws Exception {
        ConfigCache.getInstance().store.save("old script", true);
        published.clear();
        TextEditDialog dialog = new TextEditDialog();
        SwingUtilities.invokeAndWait(() -> {
            dialog.setVisible(true);
            // Only a space, a newline and a tab, so the text is blank once trimmed.
            dialog.textArea.setText(" \n\t");
        });
        Ui.click(dialog, Labels.saveButton);
        while (dialog.isDisplayable()) Thread.sleep(20);
        assertEquals("old script", ConfigCache.getInstance().store.current());
        assertTrue(published.isEmpty());
    }
}
