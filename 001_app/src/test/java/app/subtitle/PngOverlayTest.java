/*
 * Drives the PNG overlay dialog end to end. It opens the PNG exported for the second of three
 * cues, edits and saves its embedded subtitle text, then checks the file for the new text, the
 * same 1920x1080 size and changed pixels. A plain PNG with no subtitle data must be refused and
 * left untouched.
 */
package app.subtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.Test;

import app.Jobs;
import i18n.Labels;

public class PngOverlayTest {

    /**
     * Shows the dialog on the event thread, clicks its open button and answers the file chooser.
     * The chooser is answered later on the event thread, so callers must poll the dialog's state
     * before using it.
     */
    private static PngOverlayDialog open(File png) throws Exception {
        PngOverlayDialog dialog = new PngOverlayDialog();
        SwingUtilities.invokeAndWait(() -> dialog.setVisible(true));
        Ui.click(dialog, Labels.openPngButton);
        Ui.choose(png);
        return dialog;
    }

    /**
     * Reads every pixel as packed ARGB ints, row by row, so two versions of a file can be compared
     * with Arrays.equals.
     */
    private static int[] pixels(File png) throws Exception {
        BufferedImage image = ImageIO.read(png);
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    @Test(timeout = 30000)
    public void aPngOfThePngExportIsEditedAndSavedBackRerendered() throws Exception {
        Ui.loadThreeCues();
        File dir = Files.createTempDirectory("overlay").toFile();
        // The export writes one image per cue; file 0002 is the second cue, whose text "Second
        // line" is asserted below.
        PngExportTest.export(OutputFormat.XML_PNG, 0, new File(dir, "three.xml"));
        File png = new File(dir, "Subtitle_IMG_0002.png");
        int[] before = pixels(png);

        PngOverlayDialog dialog = open(png);
        while (!png.equals(dialog.pngFile) || dialog.image == null) Thread.sleep(20);
        assertEquals("Second line", dialog.textField.getText());
        SwingUtilities.invokeAndWait(() -> dialog.textField.setText("Second line, edited"));
        Ui.click(dialog, Labels.savePngButton);
        while (!dialog.statusLabel.getText().endsWith(Labels.savedSuffix)) Thread.sleep(20);

        assertEquals("Second line, edited", PngOverlayDialog.readTextContent(png));
        BufferedImage image = ImageIO.read(png);
        assertEquals(1920, image.getWidth());
        assertEquals(1080, image.getHeight());
        // The save must re-render the image with the new text, not only rewrite the stored string.
        assertFalse(Arrays.equals(before, pixels(png)));
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    @Test(timeout = 10000)
    public void aPngWithoutItsSubtitleDataIsRefused() throws Exception {
        File png = File.createTempFile("plain", ".png");
        ImageIO.write(new BufferedImage(64, 36, BufferedImage.TYPE_INT_ARGB), "PNG", png);
        PngOverlayDialog dialog = open(png);
        // The refusal is reported through Jobs.message(), and the status label is not set to the
        // file's path.
        assertEquals(Labels.invalidPngMessage, Jobs.message());
        assertNotEquals(png.getPath(), dialog.statusLabel.getText());
        Ui.click(dialog, Labels.savePngButton); // not enabled: nothing is written
        // Nothing changes when the button is disabled, so there is no state to poll and the test
        // waits a fixed 200 ms. readTextContent gives a single space for a PNG without subtitle
        // text.
        Thread.sleep(200);
        assertEquals(" ", PngOverlayDialog.readTextContent(png));
        SwingUtilities.invokeAndWait(dialog::dispose);
    }
}
