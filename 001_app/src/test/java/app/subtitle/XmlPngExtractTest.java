/*
 * Opens the XML written by the PNG export of three cues in the extract dialog, runs its analysis
 * and checks the SRT text it produces, with times rounded to whole frames. A path that does not
 * exist gives a fixed message in the result area instead.
 */
package app.subtitle;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class XmlPngExtractTest {

    /**
     * The dialog's open and analyze button labels, matched by exact text.
     */
    private static final String OPEN = "\u6253\u5f00XML", ANALYZE = "\u5f00\u59cb\u5206\u6790";

    @Test(timeout = 30000)
    public void anXmemlOfPngClipsBecomesSrtText() throws Exception {
        Ui.loadThreeCues();
        File xml = new File(Files.createTempDirectory("extract").toFile(), "three.xml");
        PngExportTest.export(OutputFormat.XML_PNG, 0, xml);

        XmlPngExtractDialog dialog = new XmlPngExtractDialog();
        SwingUtilities.invokeAndWait(() -> dialog.setVisible(true));
        Ui.click(dialog, OPEN);
        Ui.choose(xml);
        while (dialog.xmlFile == null) Thread.sleep(20);
        // Analysis starts only after the chosen file has been taken, which the test sees as
        // xmlFile becoming non-null.
        Ui.click(dialog, ANALYZE);
        while (dialog.resultArea.getText().isEmpty()) Thread.sleep(20);
        // times come back in whole frames (25 fps): 6.5 s is frame 163, 6.52 s
        assertEquals("1\n00:00:01,000 --> 00:00:03,000\nFirst line\n\n2\n00:00:04,000 --> 00:00:06,520\nSecond line\n\n"
                + "3\n00:00:07,000 --> 00:00:09,000\nThird line\n\n", dialog.resultArea.getText());
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    @Test(timeout = 10000)
    public void aMissingFileIsSaid() throws Exception {
        XmlPngExtractDialog dialog = new XmlPngExtractDialog();
        SwingUtilities.invokeAndWait(() -> {
            dialog.setVisible(true);
            // The path is typed straight into the field, bypassing the chooser.
            dialog.pathField.setText("/no/such/file.xml");
        });
        Ui.click(dialog, ANALYZE);
        while (dialog.resultArea.getText().isEmpty()) Thread.sleep(20);
        assertEquals("\u6587\u4ef6\u4e0d\u5b58\u5728", dialog.resultArea.getText());
        SwingUtilities.invokeAndWait(dialog::dispose);
    }
}
