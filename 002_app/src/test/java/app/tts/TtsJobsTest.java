package app.tts;

import static app.Jobs.blocks;
import static app.Jobs.message;
import static app.Jobs.waitFor;
import static app.Jobs.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import core.Segment;
import i18n.Messages;
import lang.ServerConfig;
import project.TaskStore;
import stubs.server.VendorServer;
import ui.ConfigCache;
import ui.DialogParent;

/** Text to speech, run as the Tools menu starts it, against the stand-in server. */
public class TtsJobsTest {

    private static VendorServer server;

    @BeforeClass
    public static void setUpClass() throws Exception {
        server = VendorServer.start(0);
        System.setProperty("arctime.server", server.baseUrl());
    }

    @AfterClass
    public static void tearDownClass() {
        System.clearProperty("arctime.server");
        System.clearProperty("arctime.data");
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        System.setProperty("arctime.data", Files.createTempDirectory("tts").toString());
        // no window left over from earlier tests (boxes, dialogs)
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            TaskStore.getInstance().clear();
        });
    }

    @Test(timeout = 60000)
    public void voiceTimingAddsABlockWithAudioPerLineFromTheStartTime() throws Exception {
        ConfigCache.getInstance().store.save("First line\nSecond line\nThird line", false);
        TtsThread thread = new TtsThread(null);
        thread.start();
        VoiceTimingDialog dialog = open(VoiceTimingDialog.class);
        assertEquals("First line\nSecond line\nThird line", dialog.getSubtitleText());
        waitFor(() -> "wavok".equals(dialog.subtitlesPanel.getName()) ? dialog : null);
        SwingUtilities.invokeAndWait(() -> dialog.startField.setMillis(5000));
        choose(dialog.subtitlesPanel);
        SwingUtilities.invokeAndWait(() -> dialog.okButton.doClick());
        thread.join();

        List<Segment> blocks = waitFor(() -> {
            List<Segment> b = blocks(0);
            return b.size() == 3 ? b : null;
        });
        String[] lines = {"First line", "Second line", "Third line"};
        assertEquals(5000, blocks.get(0).start);
        for (int i = 0; i < 3; i++) {
            assertEquals(lines[i], blocks.get(i).getText(false, ""));
            assertTrue(blocks.get(i).hasAudio());
            assertTrue(blocks.get(i).getAudioFile(false).length() > 0);
            assertTrue(blocks.get(i).end > blocks.get(i).start);
        }
    }

    @Test(timeout = 30000)
    public void tooFewLinesAreRefused() throws Exception {
        ConfigCache.getInstance().store.save("First line\nSecond line", false);
        TtsThread thread = new TtsThread(null);
        thread.start();
        VoiceTimingDialog dialog = open(VoiceTimingDialog.class);
        choose(dialog.subtitlesPanel);
        assertEquals(Messages.TEXT_TOO_SHORT, refusal(dialog));
        SwingUtilities.invokeAndWait(dialog::dispose);
        thread.join();
        assertTrue(TaskStore.getInstance().getSegments().isEmpty());
    }

    @Test(timeout = 30000)
    public void noVoiceChosenIsRefused() throws Exception {
        ConfigCache.getInstance().store.save("First line\nSecond line\nThird line", false);
        TtsThread thread = new TtsThread(null);
        thread.start();
        VoiceTimingDialog dialog = open(VoiceTimingDialog.class);
        assertEquals(Messages.NO_VOICE_SELECTED, refusal(dialog));
        SwingUtilities.invokeAndWait(dialog::dispose);
        thread.join();
        assertTrue(TaskStore.getInstance().getSegments().isEmpty());
    }

    @Test(timeout = 60000)
    public void voiceDialogGivesTheSelectedBlocksTheirAudio() throws Exception {
        Segment[] b = new Segment[3];
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < 3; i++) {
                b[i] = new Segment("Block " + (i + 1));
                b[i].start = 2000L * i;
                b[i].end = b[i].start + 1500;
                TaskStore.getInstance().add(b[i], 1, false);
            }
            DialogParent.get().select(b[0]);
            DialogParent.get().selectSegment(b[2]);
        });
        TtsThread thread = new TtsThread(new ArrayList<>(DialogParent.get().getSelection()));
        thread.start();
        TtsVoiceDialog dialog = open(TtsVoiceDialog.class);
        choose(dialog.voiceListPanel);
        SwingUtilities.invokeAndWait(() -> dialog.okButton.doClick());
        thread.join();

        waitFor(() -> b[0].hasAudio() && b[2].hasAudio() && blocks(0).isEmpty() ? b : null);
        assertFalse(b[1].hasAudio());
        assertEquals(3, TaskStore.getInstance().getSegments().size());
        assertEquals(1500, b[0].getAudioLength(), 100);
        assertTrue(b[2].getAudioFile(false).length() > 0);
    }

    @Test(timeout = 30000)
    public void samplesAreUnpackedToWav() throws Exception {
        JsonObject tts = new ServerConfig().get("tts").getAsJsonArray("servers").get(0).getAsJsonObject();
        SampleUnpacker unpacker = new SampleUnpacker();
        unpacker.setParameters(tts);
        CountDownLatch loaded = new CountDownLatch(1);
        unpacker.setCallback(loaded::countDown);
        unpacker.run();
        assertEquals(0, loaded.getCount());
        for (JsonElement v : tts.getAsJsonArray("voices")) {
            File wav = util.FileUtil.getFile("tts", v.getAsJsonObject().get("vid").getAsString() + ".wav");
            assertEquals(AudioFileFormat.Type.WAVE, AudioSystem.getAudioFileFormat(wav).getType());
        }
    }

    /** Waits for the dialog that the thread opens and for its voices. */
    private static <T extends JDialog> T open(Class<T> type) throws Exception {
        T dialog = waitFor(() -> window(type));
        Component ok = type == VoiceTimingDialog.class ? ((VoiceTimingDialog) dialog).okButton : ((TtsVoiceDialog) dialog).okButton;
        waitFor(() -> ok.isEnabled() ? ok : null);
        return dialog;
    }

    /** Clicks the first voice shown. */
    private static void choose(Container voices) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Component c : voices.getComponents()) {
                if (c instanceof VoiceItem && c.isVisible()) {
                    c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
                    return;
                }
            }
        });
    }

    /** Clicks OK and returns the message of the box it shows, closing the box; the dialog stays. */
    private static String refusal(VoiceTimingDialog dialog) throws Exception {
        SwingUtilities.invokeLater(() -> dialog.okButton.doClick());
        String message = message();
        assertTrue(dialog.isShowing());
        assertEquals(2, dialog.getState());
        return message;
    }
}
