/*
 * Drives the FCPXML export on three loaded cues. Two tests start the job thread, operate its
 * dialog through the Ui helpers, and check either the written file or the refusal message. The
 * third calls the static write for versions 1.1 and 1.4 directly and saves the document that
 * XmlExporter holds. The @Before step loads the cues before each test, and the third test replaces
 * them with a set holding a two-line cue.
 */
package app.subtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.junit.Before;
import org.junit.Test;

import app.Jobs;
import i18n.Labels;
import project.TaskStore;
import subtitle.SrtWriter;
import util.FileUtil;

public class FcpxmlExportTest {

    @Before
    public void threeCues() {
        Ui.loadThreeCues();
    }

    @Test(timeout = 30000)
    public void theVersionShownSizeAndRateGoIntoAnFcpxmlFileWithOneTitlePerSubtitle() throws Exception {
        File dir = Files.createTempDirectory("fcpxml").toFile();
        FcpxmlExportTask job = new FcpxmlExportTask();
        job.start();
        FcpxmlExportDialog dialog = Ui.await(FcpxmlExportDialog.class);
        // Component changes run on the event thread and finish before the click.
        SwingUtilities.invokeAndWait(() -> {
            dialog.presetBox.setSelectedItem("1280x720");
            dialog.rateBox.setSelectedItem(30f);
        });
        Ui.click(dialog, Labels.export);
        Ui.choose(new File(dir, "three.fcpxml"));
        // A bounded join plus the isAlive check turns a stuck export into a failed assertion.
        job.join(20000);
        assertFalse(job.isAlive());

        Document xml = new SAXReader().read(new File(dir, "three.fcpxml"));
        assertEquals("1.10", xml.valueOf("/fcpxml/@version")); // the version the box shows first
        assertEquals("1280", xml.valueOf("//format[@id='r1']/@width"));
        assertEquals("720", xml.valueOf("//format[@id='r1']/@height"));
        // At 30 fps one frame lasts 100/3000 s, that is 1/30 s.
        assertEquals("100/3000s", xml.valueOf("//format[@id='r1']/@frameDuration"));
        assertEquals(3, xml.selectNodes("//title").size());
        // The second title's text is the second cue's line.
        assertEquals("Second line", xml.valueOf("//title[2]/text/text-style"));
    }

    @Test(timeout = 10000)
    public void aBlankNameIsRefused() throws Exception {
        FcpxmlExportTask job = new FcpxmlExportTask();
        job.start();
        FcpxmlExportDialog dialog = Ui.await(FcpxmlExportDialog.class);
        // An empty path makes Export refuse; Cancel then lets the job finish with the dialog never
        // marked ready.
        SwingUtilities.invokeAndWait(() -> dialog.pathField.setText(""));
        Ui.click(dialog, Labels.export);
        assertEquals(Labels.nameMissing, Jobs.message());
        Ui.click(dialog, Labels.cancel);
        job.join(5000);
        assertFalse(dialog.ready);
    }

    @Test
    public void versions11And14WriteThreeTitlesAndATwoLineCueKeepsItsBreak() throws Exception {
        TaskStore.getInstance().clear();
        SrtWriter.load(Ui.THREE_CUES.replace("Third line", "Delta top\nDelta bottom"), 1, 0L);
        File file = new File(Files.createTempDirectory("fcpxml").toFile(), "three.fcpxml");
        OutputFormat[] formats = {OutputFormat.FCPXML1_1, OutputFormat.FCPXML1_4};
        String[] versions = {"1.1", "1.4"};
        Document xml = null;
        for (int i = 0; i < formats.length; i++) {
            // write returns true, and the test then saves XmlExporter.document to the file itself,
            // using the same file on both passes.
            assertEquals(true, FcpxmlExportTask.write(formats[i], file));
            FileUtil.writeXml(file, XmlExporter.document, "UTF-8");
            xml = new SAXReader().read(file);
            assertEquals(versions[i], xml.valueOf("/fcpxml/@version"));
            assertEquals(3, xml.selectNodes("//spine/gap/title").size());
            // Each title is named after its cue's text.
            assertEquals("First line", xml.valueOf("//spine/gap/title[1]/@name"));
        }
        // the last pass's file (1.4), as written: its \r between the lines is read back as \n
        assertEquals("Delta top\nDelta bottom", xml.valueOf("//spine/gap/title[3]/text/text-style"));
    }
}
