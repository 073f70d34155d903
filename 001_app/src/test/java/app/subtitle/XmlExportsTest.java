/*
 * Builds a project of three timed subtitles before each test, runs each XML export path directly,
 * and reads the resulting dom4j document or files back. It checks clip counts, frame-based start
 * and end times, and the text placed in each clip. XmlExporter.document and subtitleEntries hold
 * the result of the last export call, so each test reads them right after its own call. The last
 * test drives the export dialogs' listeners with a helper thread that answers file choosers and
 * collects message boxes.
 */
package app.subtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.Jobs;
import core.Segment;
import i18n.Labels;
import project.TaskStore;
import util.FileUtil;

/** The XML exports of issue 5, from the code behind the licence checks, on a project of three subtitles. */
public class XmlExportsTest {

    /**
     * A minimal sequence at timebase 30. The %s is filled with the track's clips, or left empty
     * for a file with no Text generator.
     */
    private static final String GENERATOR_XML = "<?xml version=\"1.0\"?><xmeml version=\"4\"><sequence><name>Seq</name>"
            + "<rate><timebase>30</timebase><ntsc>FALSE</ntsc></rate><media><video><track>%s</track></video></media></sequence></xmeml>";
    /**
     * One Text generator whose str value x serves as the template copied for each subtitle.
     */
    private static final String TEXT_ITEM = "<generatoritem id=\"t\"><name>Text</name><in>0</in><out>9</out><start>0</start><end>9</end>"
            + "<effect><name>Text</name><effectid>Text</effectid><parameter><parameterid>str</parameterid><value>x</value></parameter></effect></generatoritem>";
    /**
     * An ETL title sample. The character count and the number before each semicolon are all 6, the
     * length of Sample, so the asserts can see them rewritten for each text.
     */
    private static final String ETL = "<?xml version=\"1.0\"?><Title><Author>someone</Author><m_sText>Sample</m_sText>"
            + "<m_nCharCount>6</m_nCharCount><sFontName>6;Arial</sFontName><iSize>6;48</iSize></Title>";
    /**
     * Starts with a byte order mark character and is written as UTF-16LE; RunCount 6 is again the
     * template text's length.
     */
    private static final String PRTL = "\uFEFF<?xml version=\"1.0\" encoding=\"UTF-16\" ?><Adobe_Root><TextChain><TRString>Title</TRString>"
            + "<RunLengthEncodedCharacterAttributes><CharacterAttributes RunCount=\"6\" StyleRef=\"4097\"/></RunLengthEncodedCharacterAttributes>"
            + "</TextChain></Adobe_Root>";
    /**
     * These texts hold an ampersand and a dollar sign, so the asserts check XML escaping (&amp;)
     * and that $1 is copied literally.
     */
    private static final String[] TEXTS = {"Hello", "World & more", "Third $1 line"};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void project() throws Exception {
        // The task store is cleared and filled on the event thread, so each test starts from
        // exactly these three segments.
        SwingUtilities.invokeAndWait(() -> {
            TaskStore.getInstance().clear();
            // Times in milliseconds; at 25 fps they give frames 25-75, 100-150 and 175-238. 9500
            // ms is 237.5 frames, which is written as 238.
            long[][] times = {{1000, 3000}, {4000, 6000}, {7000, 9500}};
            for (int i = 0; i < 3; i++) {
                Segment s = new Segment(TEXTS[i]);
                s.start = times[i][0];
                s.end = times[i][1];
                TaskStore.getInstance().add(s, 1, false);
            }
        });
        // ExportSettings.current() is shared state that outlives each test, so every setting the
        // tests rely on is set here.
        ExportSettings.current().setFrameRate(25f);
        ExportSettings.current().setSequenceName("Show");
        ExportSettings.current().setOutputDir(tmp.getRoot().getPath());
    }

    @Test
    public void premiereGraphicsXmlHasOneGraphicClipPerSubtitle() throws Exception {
        XmlExporter.prepareSubtitleEntries("Subtitle_TEXT_", false);
        assertTrue(XmlExporter.writePremiereXmlGraphic());
        // writeXml adds the .xml extension, hence the different name read back.
        FileUtil.writeXml(new File(tmp.getRoot(), "show_PR"), XmlExporter.document, "UTF-8");
        Document doc = new SAXReader().read(new File(tmp.getRoot(), "show_PR.xml"));
        List<Element> clips = elements(doc.getRootElement(), "//clipitem");
        assertEquals(3, clips.size());
        assertTimes(clips, "25 75", "100 150", "175 238");
        for (int i = 0; i < 3; i++) {
            assertEquals(TEXTS[i], clips.get(i).elementText("name"));
            assertEquals("GraphicAndType", clips.get(i).element("filter").element("effect").elementText("effectid"));
        }
        // The sequence name combines the set name Show with the 25 fps frame rate.
        assertEquals("Show_25.0p_Subtitle", doc.getRootElement().element("sequence").elementText("name"));
    }

    @Test
    public void textClipsGoIntoTheChosenXmlAtItsFrameRate() throws Exception {
        File in = tmp.newFile("in.xml");
        FileUtils.writeStringToFile(in, String.format(GENERATOR_XML, TEXT_ITEM), StandardCharsets.UTF_8);
        // The chosen file's own timebase of 30 is used, not the 25 set in ExportSettings: 1000 ms
        // gives frame 30 and 9500 ms gives frame 285.
        assertTrue(XmlExporter.updateSequenceFile(in, false));
        List<Element> items = elements(XmlExporter.document.getRootElement(), "//generatoritem");
        assertEquals(3, items.size());
        assertTimes(items, "30 90", "120 180", "210 285");
        for (int i = 0; i < 3; i++) {
            // The single template item is repeated once per subtitle with its str value replaced.
            assertEquals(TEXTS[i], items.get(i).element("effect").element("parameter").elementText("value"));
        }
        // The new sequence name keeps the input's name, Seq, and adds a suffix.
        assertTrue(XmlExporter.document.getRootElement().element("sequence").elementText("name").startsWith("Seq + Subtitle ("));
    }

    @Test
    public void afterEffectsXmlComesFromTheShippedTemplate() throws Exception {
        // Points the data property at an empty folder for this call and clears it in finally, so
        // later tests do not see it.
        System.setProperty("arctime.data", tmp.newFolder("data").getPath());
        try {
            assertTrue(XmlExporter.updateSequenceFile(new File(FileUtil.defaultFolder(), "xaet"), true));
        } finally {
            System.clearProperty("arctime.data");
        }
        Element sequence = XmlExporter.document.getRootElement().element("sequence");
        // 263 is 25 frames past the last clip's end at frame 238.
        assertEquals("263", sequence.elementText("duration"));
        List<Element> items = elements(sequence, ".//generatoritem");
        assertTimes(items, "25 75", "100 150", "175 238");
        assertEquals(TEXTS[2], items.get(2).element("effect").element("parameter").elementText("value"));
    }

    @Test
    public void etlExportWritesAnXmlAndOneUtf16TitlePerSubtitle() throws Exception {
        XmlExporter.prepareSubtitleEntries("Subtitle_ETL_", false);
        assertTrue(XmlExporter.writePremiereXmlWithSuffix(".etl"));
        List<Element> clips = elements(XmlExporter.document.getRootElement(), "//clipitem");
        // Clip names are the prefix, a four-digit number counted from 1, and the suffix.
        assertEquals("Subtitle_ETL_0002.etl", clips.get(1).elementText("name"));
        assertTimes(clips, "25 75", "100 150", "175 238");
        for (int i = 0; i < 3; i++) {
            String[] entry = XmlExporter.subtitleEntries.get(i);
            // Each entry holds the subtitle text at index 0 and the file base name at index 1.
            EtlConvertThread.writeEntry(i, new File(tmp.getRoot(), entry[1] + ".etl"), entry[0], ETL);
        }
        String third = FileUtils.readFileToString(new File(tmp.getRoot(), "Subtitle_ETL_0003.etl"), StandardCharsets.UTF_16LE);
        // 13 is the length of "Third $1 line"; it replaces the template's 6 in both the count and
        // the font prefix.
        assertTrue(third, third.contains("<m_sText>Third $1 line</m_sText><m_nCharCount>13</m_nCharCount><sFontName>13;Arial"));
        String second = FileUtils.readFileToString(new File(tmp.getRoot(), "Subtitle_ETL_0002.etl"), StandardCharsets.UTF_16LE);
        // The author field is replaced by a fixed value, and the ampersand in the text is escaped.
        assertTrue(second, second.contains("<Author>Arctime Pro Pro 4.5</Author><m_sText>World &amp; more</m_sText>"));
    }

    @Test
    public void prtlExportWritesAnXmlAndOneTitlePerSubtitle() throws Exception {
        File template = tmp.newFile("t.prtl");
        FileUtils.writeStringToFile(template, PRTL, StandardCharsets.UTF_16LE);
        // The template is parsed once and reused to write every title.
        SubtitleEntry encoder = SubtitleEntry.load(template);
        XmlExporter.prepareSubtitleEntries("Subtitle_PRTL_", false);
        assertTrue(XmlExporter.writePremiereXmlWithSuffix(".prtl"));
        assertTimes(elements(XmlExporter.document.getRootElement(), "//clipitem"), "25 75", "100 150", "175 238");
        for (int i = 0; i < 3; i++) {
            PrtlExportThread.writeEntry(i, encoder);
        }
        String second = FileUtils.readFileToString(new File(tmp.getRoot(), "Subtitle_PRTL_0002.prtl"), StandardCharsets.UTF_16LE);
        // The output keeps the template's leading byte order mark.
        assertTrue(second.startsWith("\uFEFF<?xml"));
        assertTrue(second, second.contains("<TRString>World &amp; more</TRString><RunLengthEncodedCharacterAttributes><CharacterAttributes RunCount=\"13\""));
    }

    @Test
    public void invalidInputIsRefusedWithTheCodesMessages() throws Exception {
        // a blank sequence name
        XmlExportDialog xml = new XmlExportDialog();
        // A name that is blank after trimming.
        xml.nameField.setText("  ");
        // A blank name shows nameMissing and leaves the dialog's result at CANCEL_OPTION.
        assertEquals(List.of(Labels.nameMissing), answer(null, () -> new ExportListener(xml).actionPerformed(null)));
        assertEquals(JOptionPane.CANCEL_OPTION, xml.getResult());

        // an XML without a Text generator
        File plain = tmp.newFile("plain.xml");
        FileUtils.writeStringToFile(plain, String.format(GENERATOR_XML, ""), StandardCharsets.UTF_8);
        NleExportDialog nle = new NleExportDialog();
        answer(plain, () -> new OpenXmlMouseListener(nle).mouseClicked(null));
        // The chosen file is refused, so inputFile stays null and the info area explains why;
        // exporting then asks for a file.
        assertNull(nle.inputFile);
        assertEquals(Labels.invalidFileText, nle.infoArea.getText());
        assertFalse(XmlExporter.updateSequenceFile(plain, false));
        assertEquals(List.of(Labels.noFileMessage), answer(null, () -> new ExportActionListener(nle).actionPerformed(null)));

        // an ETL file without <m_sText>
        File etl = tmp.newFile("bad.etl");
        FileUtils.writeStringToFile(etl, "<Title><Author>x</Author></Title>", StandardCharsets.UTF_16LE);
        ExportInfoDialog info = new ExportInfoDialog();
        // The ETL file without m_sText is refused and no output path is set; exporting then asks
        // for an ETL file.
        assertEquals(List.of(Labels.invalidEtlMessage), answer(etl, () -> new PanelClickListener(info).mouseClicked(null)));
        assertNull(info.getOutputPath());
        assertEquals(List.of(Labels.chooseEtlTitle), answer(null, () -> new InfoExportListener(info).actionPerformed(null)));

        // a PRTL title without text
        File prtl = tmp.newFile("bad.prtl");
        FileUtils.writeStringToFile(prtl, "\uFEFF<Adobe_Root/>", StandardCharsets.UTF_16LE);
        ResolutionDialog prtlDialog = new ResolutionDialog();
        // A root with no text chain is refused and no project is kept.
        assertEquals(List.of(Labels.invalidFile), answer(prtl, () -> new ProjectChooserMouseListener(prtlDialog).mouseClicked(null)));
        assertNull(prtlDialog.getProject());
    }

    @SuppressWarnings("unchecked")
    private static List<Element> elements(Node node, String xpath) {
        return (List<Element>) (List<?>) node.selectNodes(xpath);
    }

    /**
     * Compares each clip's start and end, in document order, with the expected strings of the form
     * start-space-end, e.g. "25 75".
     */
    private static void assertTimes(List<Element> clips, String... startEnd) {
        List<String> times = new ArrayList<String>();
        for (Element clip : clips) {
            times.add(clip.elementText("start") + " " + clip.elementText("end"));
        }
        assertEquals(List.of(startEnd), times);
    }

    /** Runs code that opens dialogs: a file chooser is given file, a message box is closed; the messages shown. */
    private static List<String> answer(File file, Runnable code) throws InterruptedException {
        // Written by the helper thread, so a copy-on-write list is used.
        List<String> messages = new CopyOnWriteArrayList<String>();
        // Each shown window is handled once; this set is touched only by the helper thread.
        Set<Window> seen = new HashSet<Window>();
        Thread answerer = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                for (Window w : Window.getWindows()) {
                    // Skips hidden windows and ones already answered.
                    if (!w.isShowing() || !seen.add(w)) continue;
                    JFileChooser chooser = Jobs.find(w.getComponents(), JFileChooser.class, c -> true);
                    JOptionPane pane = Jobs.find(w.getComponents(), JOptionPane.class, c -> true);
                    // Selection and approval run on the event thread, as Swing requires.
                    if (chooser != null) {
                        SwingUtilities.invokeLater(() -> {
                            chooser.setSelectedFile(file);
                            chooser.approveSelection();
                        });
                    } else if (pane != null) {
                        // Records the message text, then disposes the window, which lets the code
                        // that opened the modal box continue.
                        messages.add(String.valueOf(pane.getMessage()));
                        SwingUtilities.invokeLater(w::dispose);
                    } else {
                        // A window with neither a chooser nor a pane is forgotten, so it is
                        // examined again on the next pass; its content may be added after it
                        // shows.
                        seen.remove(w);
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // An interrupt during the sleep ends the loop at once; an interrupt at any
                    // other moment is caught by the while test.
                    return;
                }
            }
        });
        answerer.start();
        // Runs on the test thread, so a modal dialog opened by the code blocks here until the
        // helper disposes it.
        code.run();
        // Stops the helper and waits for it, so no stray answers reach windows opened by later
        // tests.
        answerer.interrupt();
        answerer.join();
        return messages;
    }
}
