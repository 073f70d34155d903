/*
 * Runs the PNG-sequence exports through their dialog with three loaded cues. export repeats the
 * Export menu's steps for a format, a target program index and a file, fixes the canvas at
 * 1920x1080 and 25 fps, and returns the folder written to. Two tests then check the pictures, the
 * text each one carries and the XML placing them. The third checks that a blank name is refused
 * while the dialog stays open.
 */
package app.subtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.junit.Before;
import org.junit.Test;

import app.Jobs;
import i18n.Labels;

public class PngExportTest {

    @Before
    public void threeCues() {
        Ui.loadThreeCues();
    }

    /** Runs the PNG export as the Export menu does, picking software (index of the target program) and file in the dialog. */
    static File export(OutputFormat format, int software, File file) throws Exception {
        SubtitleImageExportThread job = new SubtitleImageExportThread(format);
        job.start();
        ExportDialog dialog = Ui.await(ExportDialog.class);
        // All settings are made on the event thread before Export is clicked.
        SwingUtilities.invokeAndWait(() -> {
            dialog.softwareCombo.setSelectedIndex(software);
            dialog.widthSpinner.setValue(1920);
            dialog.heightSpinner.setValue(1080);
            dialog.frameRateCombo.setSelectedItem(25f);
        });
        Ui.click(dialog, Labels.export);
        Ui.choose(file);
        job.join(20000);
        assertFalse(job.isAlive());
        // The pictures and the XML are looked for in the chosen file's folder.
        return file.getParentFile();
    }

    @Test(timeout = 30000)
    public void fcp7WritesOnePngPerSubtitleWithItsTextAndAnXmemlPlacingThem() throws Exception {
        File dir = Files.createTempDirectory("png7").toFile();
        export(OutputFormat.XML_PNG, 0, new File(dir, "three.xml"));

        File[] pngs = dir.listFiles((d, n) -> n.endsWith(".png"));
        // Sorting by name puts pngs[1] second, and its text "Second line" shows that the names
        // follow cue order.
        Arrays.sort(pngs);
        assertEquals(3, pngs.length);
        BufferedImage image = ImageIO.read(pngs[1]);
        // The picture size follows the 1920 set in the width spinner.
        assertEquals(1920, image.getWidth());
        assertEquals("Second line", PngOverlayDialog.readTextContent(pngs[1]));
        Document xml = new SAXReader().read(new File(dir, "three.xml"));
        assertEquals("xmeml", xml.getRootElement().getName());
        assertEquals(3, xml.selectNodes("//clipitem").size());
        // The first clipitem refers to the first picture by name.
        assertEquals(pngs[0].getName(), xml.valueOf("//clipitem[1]/file/name"));
    }

    @Test(timeout = 30000)
    public void finalCutProXGivesAnFcpxmlFile() throws Exception {
        File dir = Files.createTempDirectory("pngx").toFile();
        export(OutputFormat.FCPXML_PNG, 1, new File(dir, "three.fcpxml"));

        Document xml = new SAXReader().read(new File(dir, "three.fcpxml"));
        assertEquals("fcpxml", xml.getRootElement().getName());
        assertEquals("1.6", xml.valueOf("/fcpxml/@version"));
        // a blank lead-in picture before the first subtitle, then one per subtitle
        assertEquals(4, xml.selectNodes("//asset").size());
        // Each picture, the blank one included, is placed as a video element inside a gap.
        assertEquals(4, xml.selectNodes("//gap/video").size());
        assertTrue(new File(dir, "Subtitle_IMG_0003.png").isFile());
        assertEquals("Third line", PngOverlayDialog.readTextContent(new File(dir, "Subtitle_IMG_0003.png")));
    }

    @Test(timeout = 30000)
    public void aBlankFileNameIsRefused() throws Exception {
        SubtitleImageExportThread job = new SubtitleImageExportThread(OutputFormat.XML_PNG);
        job.start();
        ExportDialog dialog = Ui.await(ExportDialog.class);
        // Two spaces count as blank, like an empty name.
        SwingUtilities.invokeAndWait(() -> dialog.fileNameField.setText("  "));
        Ui.click(dialog, Labels.export);
        assertEquals(Labels.nameMissing, Jobs.message());
        // After the refusal the dialog stays up for a correction.
        assertTrue(dialog.isShowing());
        Ui.click(dialog, Labels.cancel);
        job.join(5000);
        assertEquals(2, dialog.getScale());
    }
}
