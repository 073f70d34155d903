/*
 * Integration tests that run the alignment thread and the VAD test dialog against a local
 * VendorServer, reached through the arctime.server property. Both use a generated five-second WAV.
 * Before each test that WAV becomes the file and media and the task store is cleared. Each test
 * then drives the dialogs on the event thread and checks the blocks in lane 3 or the refusal
 * message. Helpers from app.Jobs poll for windows, blocks and message boxes.
 */
package app.align;

import static app.Jobs.blocks;
import static app.Jobs.find;
import static app.Jobs.message;
import static app.Jobs.waitFor;
import static app.Jobs.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.apache.http.client.fluent.Request;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.arctime.main.AppState;
import org.arctime.main.Media;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import core.Segment;
import i18n.Messages;
import project.TaskStore;
import stubs.server.VendorServer;
import ui.ConfigCache;

/** The alignment and the VAD test, run as the Tools menu starts them, against the stand-in server. */
public class AlignJobsTest {

    private static VendorServer server;
    private static File dir;
    private static File wav;

    @BeforeClass
    public static void setUpClass() throws Exception {
        server = VendorServer.start(0);
        // ServerConfig.base() reads this property first, so every server list and job request of
        // the code under test goes to this server.
        System.setProperty("arctime.server", server.baseUrl());
        dir = Files.createTempDirectory("align").toFile();
        // The data directory sits inside the temp directory, which tearDownClass deletes.
        System.setProperty("arctime.data", new File(dir, "data").getPath());
        // 2 s of tone, 1 s of silence, 2 s of tone
        wav = new File(dir, "speech.wav");
        // Three lavfi inputs: a 2 s 440 Hz sine, silence trimmed to 1 s, and another 2 s sine.
        // They are concatenated into one 5 s stream at 44100 Hz; the VAD test expects two blocks
        // around the silent gap.
        new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=f=440:d=2", "-f", "lavfi", "-i", "anullsrc=r=44100:cl=mono",
                "-f", "lavfi", "-i", "sine=f=440:d=2", "-filter_complex", "[1]atrim=end=1[s];[0][s][2]concat=n=3:v=0:a=1",
                "-ar", "44100", wav.getPath()).inheritIO().start().waitFor();
    }

    @AfterClass
    public static void tearDownClass() {
        System.clearProperty("arctime.server");
        System.clearProperty("arctime.data");
        server.stop();
        FileUtils.deleteQuietly(dir);
    }

    @Before
    public void setUp() throws Exception {
        AppState.instance().setFile(wav);
        AppState.instance().setMedia(new Media(wav));
        // invokeAndWait waits until the store is cleared on the event thread, so each test starts
        // with no blocks.
        SwingUtilities.invokeAndWait(() -> TaskStore.getInstance().clear());
    }

    @Test(timeout = 60000)
    public void alignsTheScriptLinesOverTheAudio() throws Exception {
        // Four script lines, expected back as four blocks holding the same texts in the same
        // order.
        ConfigCache.getInstance().store.save("First line\nSecond line\nThird line\nFourth line\n", false);
        AlignThread thread = new AlignThread();
        thread.start();
        AlignDialog dialog = waitFor(() -> window(AlignDialog.class));
        // The OK button is polled until it is enabled, then clicked on the event thread; the
        // thread is joined after the click.
        waitFor(() -> dialog.okButton.isEnabled() ? dialog : null);
        SwingUtilities.invokeAndWait(() -> dialog.okButton.doClick());
        thread.join();

        // The lane-3 blocks are polled until there are four, since they may still arrive after the
        // join.
        List<Segment> blocks = waitFor(() -> {
            List<Segment> b = blocks(3);
            return b.size() == 4 ? b : null;
        });
        String[] lines = {"First line", "Second line", "Third line", "Fourth line"};
        // at carries each block's end into the next check. The blocks must run back to back from
        // 0, each with end after start, and the last must end within 100 ms of 5000, the WAV's
        // length.
        long at = 0;
        for (int i = 0; i < 4; i++) {
            assertEquals(lines[i], blocks.get(i).getText(false, ""));
            assertEquals(at, blocks.get(i).start);
            assertTrue(blocks.get(i).end > blocks.get(i).start);
            at = blocks.get(i).end;
        }
        assertEquals(5000, at, 100);
    }

    @Test(timeout = 20000)
    public void emptyScriptTextIsRefused() throws Exception {
        // A script of nothing but blank space must be refused with Messages.settingMissing.
        ConfigCache.getInstance().store.save(" \n", false);
        assertEquals(Messages.settingMissing, refusal());
    }

    @Test(timeout = 20000)
    public void noMediaIsRefused() throws Exception {
        ConfigCache.getInstance().store.save("A line\n", false);
        AppState.instance().setMedia(null);
        assertEquals(Messages.noMediaLoaded, refusal());
    }

    @Test(timeout = 30000)
    public void vadTestAddsTheFetchedPairsAsBlocks() throws Exception {
        // The loaded media's identifier names both multipart parts, so the server holds this WAV
        // under that identifier before the dialog queries it.
        String mid = AppState.instance().media().identifier();
        // the server holds the media of an earlier upload
        Request.Post(server.baseUrl() + "alignment/do/v2").body(MultipartEntityBuilder.create()
                .addBinaryBody("t", "x".getBytes(), ContentType.DEFAULT_BINARY, mid)
                .addBinaryBody("m", wav, ContentType.DEFAULT_BINARY, mid).build()).execute().discardContent();

        // Each click runs on the event thread and the status label is checked right after it, so
        // the dialog must set the label before its handler returns.
        VadTestDialog dialog = open();
        click(dialog, "查询Vad结果");
        assertEquals("查询完成-无结果", dialog.statusLabel.getText());
        click(dialog, "发起Vad任务");
        assertEquals("vad发起成功", dialog.statusLabel.getText());
        click(dialog, "查询Vad结果");
        assertEquals("查询完成", dialog.statusLabel.getText());
        click(dialog, "OK");

        // OK with fetched pairs closes the dialog and adds one block per pair: 0–2000 and
        // 3000–5000 ms within 100 ms, matching the tone on each side of the 1 s gap. The second
        // block is of type 5.
        assertFalse(dialog.isDisplayable());
        List<Segment> blocks = blocks(3);
        assertEquals(2, blocks.size());
        assertEquals(0, blocks.get(0).start);
        assertEquals(2000, blocks.get(0).end, 100);
        assertEquals(3000, blocks.get(1).start, 100);
        assertEquals(5000, blocks.get(1).end, 100);
        assertEquals(5, blocks.get(1).type);
    }

    @Test(timeout = 20000)
    public void vadTestWithoutTextSaysSo() throws Exception {
        VadTestDialog dialog = open();
        click(dialog, "OK");
        // Without fetched pairs, OK sets the failure label and keeps the dialog open with no
        // blocks added, so the test disposes it itself.
        assertEquals("解析失败", dialog.statusLabel.getText());
        assertTrue(dialog.isDisplayable());
        assertTrue(blocks(3).isEmpty());
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    /** Runs the alignment thread and returns the message of the box it shows; no dialog may open. */
    private static String refusal() throws Exception {
        AlignThread thread = new AlignThread();
        thread.start();
        String message = message();
        thread.join();
        // No AlignDialog may exist, so the refusal has to come before the dialog is built.
        assertEquals(null, window(AlignDialog.class));
        return message;
    }

    private static VadTestDialog open() throws Exception {
        VadTestDialog[] d = new VadTestDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            d[0] = new VadTestDialog();
            d[0].setVisible(true);
        });
        // The dialog is returned only after its status label has a name, which the tests wait for
        // before clicking.
        return waitFor(() -> d[0].statusLabel.getName() != null ? d[0] : null);
    }

    private static void click(Container c, String text) throws Exception {
        // Finds a button by exact text among the container's components, clicks it on the event
        // thread and waits for the handler.
        SwingUtilities.invokeAndWait(() -> find(c.getComponents(), AbstractButton.class, b -> text.equals(b.getText())).doClick());
    }
}
