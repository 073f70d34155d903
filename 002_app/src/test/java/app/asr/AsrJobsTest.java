/*
 * Integration tests of whole-file, block and local recognition, started the way the menu starts
 * them, against a local VendorServer. The media is a generated 6 s 440 Hz WAV, mono at 16 kHz.
 * Class setup points arctime.server and arctime.data at the server and a temp dir and sets a plain
 * JFrame as ArcTime.mainFrame. Before each test the task store, selection and status text are
 * reset; after each test every showing dialog is disposed. Dialogs get their server lists by
 * calling run() on the loader threads and are clicked on the event thread.
 */
package app.asr;

import static app.Jobs.find;
import static app.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.arctime.main.Account;
import org.arctime.main.AppState;
import org.arctime.main.ArcTime;
import org.arctime.main.Media;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.google.gson.JsonObject;

import core.Segment;
import gui.TaskStatus;
import i18n.Messages;
import project.TaskStore;
import stubs.server.VendorServer;
import subtitle.SrtWriter;
import ui.DialogParent;

/** The three recognition jobs as the Tools menu starts them, against the stand-in server. */
public class AsrJobsTest {

    private static VendorServer server;
    private static File dir;

    @BeforeClass
    public static void start() throws Exception {
        server = VendorServer.start(0);
        System.setProperty("arctime.server", server.baseUrl());
        dir = Files.createTempDirectory("asr-test").toFile();
        System.setProperty("arctime.data", dir.getPath());
        File wav = new File(dir, "six.wav");
        new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=6",
                "-ac", "1", "-ar", "16000", wav.getPath()).inheritIO().start().waitFor();
        AppState.instance().setMedia(new Media(wav));
        // ProgressDialog and other windows use ArcTime.mainFrame as their owner, so one is set
        // before any test builds a dialog.
        ArcTime.mainFrame = new JFrame();
    }

    @AfterClass
    public static void stop() {
        server.stop();
        System.clearProperty("arctime.server");
        System.clearProperty("arctime.data");
        FileUtils.deleteQuietly(dir);
    }

    @Before
    public void empty() {
        TaskStore.getInstance().clear();
        DialogParent.get().select(null);
        ArcTime.status.setText(" ");
    }

    @After
    public void closeBoxes() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Any dialog still showing, such as a message box, is disposed so it cannot block or
            // mislead the next test.
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing()) {
                    w.dispose();
                }
            }
        });
    }

    /**
     * Polls every 100 ms with no limit of its own; the test's timeout ends a wait that never
     * succeeds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        while (!done.getAsBoolean()) {
            Thread.sleep(100);
        }
    }

    private static AsrDialog2 wholeFileDialog() {
        AsrDialog2 dialog = new AsrDialog2();
        // run() rather than start(): the server lists load on this thread, so the dialog is filled
        // when this returns.
        new ServerLoadThread(new WindowOpenListener2(dialog)).run();
        return dialog;
    }

    private static AsrDialog segmentDialog(ArrayList selected) throws Exception {
        AsrDialog dialog = new AsrDialog(selected);
        new ServerLoader(new WindowOpenListener(dialog)).run();
        SwingUtilities.invokeAndWait(() -> dialog.filterCheckBox.setSelected(true));
        return dialog;
    }

    private static void select(javax.swing.JComboBox box, String[] codes, String code) throws Exception {
        // Selects the combo index of the code within the dialog's language codes; a code missing
        // from the list gives -1 and clears the selection.
        SwingUtilities.invokeAndWait(() -> box.setSelectedIndex(Arrays.asList(codes).indexOf(code)));
    }

    @Test(timeout = 60000)
    public void wholeFileResultBecomesBlocksAndTheRecentTaskCanBeFetchedAgain() throws Exception {
        AsrDialog2 dialog = wholeFileDialog();
        select(dialog.langBox, dialog.languages.codes, "en");
        SwingUtilities.invokeAndWait(() -> dialog.okButton.doClick());
        // getMode() is 0 after an accepted OK; the refusal test expects 2.
        assertEquals(0, dialog.getMode());

        TranscribeTask task = TranscribeThread.start(dialog);
        // The whole file yields two blocks; the first holds the engine name, the language and the
        // part number the server sends.
        await(() -> TaskStore.getInstance().getSegments().size() == 2);
        List<Segment> blocks = TaskStore.getInstance().getSegments();
        assertEquals("Stand-in engine A [en] 1/2", blocks.get(0).getText(false, ""));
        // The second block covers 3000–6000 ms within 50 ms, the back half of the 6 s upload, in
        // lane 3.
        assertEquals(3000, blocks.get(1).start, 50);   // the upload's length as the server measures it
        assertEquals(6000, blocks.get(1).end, 50);
        assertEquals(3, blocks.get(1).lane());
        task.join();

        // the next dialog offers that result; its button fetches it again
        JsonObject recent = Account.getInstance().getRecent(15);
        assertEquals(task.taskId, recent.get("tid").getAsString());
        TaskStore.getInstance().clear();
        AsrDialog2 again = wholeFileDialog();
        assertTrue(again.hintButton.isVisible());
        assertEquals(task.taskId, again.hintButton.getName());
        // A synthetic click on the hint button through VerifyMouseListener fetches the task again
        // and puts the two blocks back into the cleared store.
        new VerifyMouseListener(again).mouseClicked(new MouseEvent(again.hintButton, MouseEvent.MOUSE_CLICKED,
                0, 0, 1, 1, 1, false));
        assertEquals(2, TaskStore.getInstance().getSegments().size());
    }

    @Test(timeout = 20000)
    public void dialogsRefuseALanguageTheEngineLacksAndNoEngine() throws Exception {
        AsrDialog2 whole = wholeFileDialog();
        // The engine lacks "ja". OK shows invalidLanguageMessage in the status and the mode
        // becomes 2, and TranscribeThread.start returns null, so no job runs.
        select(whole.langBox, whole.languages.codes, "ja");
        SwingUtilities.invokeAndWait(() -> whole.okButton.doClick());
        assertEquals(Messages.invalidLanguageMessage, ArcTime.status.getText());
        assertEquals(2, whole.getMode());
        assertNull(TranscribeThread.start(whole));

        // With the engine list emptied, the same OK reports noEngineMessage instead.
        whole.engineListPanel.removeAll();
        SwingUtilities.invokeAndWait(() -> whole.okButton.doClick());
        assertEquals(Messages.noEngineMessage, ArcTime.status.getText());

        AsrDialog blocks = segmentDialog(null);
        // The block dialog refuses "fr" the same way: its result is CANCEL_OPTION and
        // ShortAsrThread.start returns null.
        select(blocks.languageBox, blocks.languages.codes, "fr");
        SwingUtilities.invokeAndWait(() -> blocks.okButton.doClick());
        assertEquals(Messages.invalidLanguageMessage, ArcTime.status.getText());
        assertEquals(JOptionPane.CANCEL_OPTION, blocks.getResult());
        assertNull(ShortAsrThread.start(blocks));
    }

    @Test(timeout = 20000)
    public void refusedUploadShowsTheFailureStatus() throws Exception {
        File notAudio = new File(dir, "not-audio.ogg");
        FileUtils.writeStringToFile(notAudio, "no sound here", "UTF-8");
        // The task is started directly with params: a text file named .ogg as the audio, skipaf
        // false, wait false, and a progress id from TaskStatus.create. Some window must then show
        // a label starting with STATUS_FAILED and " (" that contains -2.
        JsonObject params = new JsonObject();
        params.addProperty("domain", server.baseUrl());
        params.addProperty("mid", "not-audio");
        params.addProperty("eid", "e21");
        params.addProperty("lan", "zh");
        params.addProperty("afile", notAudio.getPath());
        params.addProperty("skipaf", false);
        params.addProperty("wait", false);
        String pgid = TaskStatus.create("-", false, null);
        params.addProperty("_pgid_", pgid);
        TranscribeTask task = new TranscribeTask();
        task.setParameters(params);
        task.start();
        String shown = waitFor(() -> find(Window.getWindows(), JLabel.class, l -> String.valueOf(l.getText()).startsWith(Messages.STATUS_FAILED + " ("))).getText();
        assertTrue(shown, shown.contains("-2"));
    }

    @Test(timeout = 30000)
    public void segmentRecognitionFillsTheEmptyBlocksAndReselectsTheFailedOne() throws Exception {
        // Four SRT blocks at 1–2 s, 2.5–3 s, 4–5.5 s and 7–8 s; the first, third and fourth are
        // emptied and the second keeps "kept". The copied list keeps these block references for
        // the checks.
        SrtWriter.load("1\n00:00:01,000 --> 00:00:02,000\nx\n\n2\n00:00:02,500 --> 00:00:03,000\nkept\n\n"
                + "3\n00:00:04,000 --> 00:00:05,500\nx\n\n4\n00:00:07,000 --> 00:00:08,000\nx\n", 1, 0L);
        List<Segment> blocks = new ArrayList<Segment>(TaskStore.getInstance().getSegments());
        blocks.get(0).setText("");
        blocks.get(2).setText("");
        blocks.get(3).setText("");
        AsrDialog dialog = segmentDialog(null);
        SwingUtilities.invokeAndWait(() -> dialog.okButton.doClick());
        assertEquals(JOptionPane.OK_OPTION, dialog.getResult());

        assertNotNull(ShortAsrThread.start(dialog));
        // The status text starting with MSG_SUMMARY_PREFIX marks the end of the run.
        await(() -> ArcTime.status.getText().startsWith(Messages.MSG_SUMMARY_PREFIX));
        assertEquals("Stand-in segment engine [zh] 00:00:01,000 - 00:00:02,000", blocks.get(0).getText(false, ""));
        assertEquals("kept", blocks.get(1).getText(false, ""));
        assertEquals("Stand-in segment engine [zh] 00:00:04,000 - 00:00:05,500", blocks.get(2).getText(false, ""));
        // The fourth block, 7–8 s, lies past the 6 s audio and stays empty; afterwards it is the
        // only selected block.
        assertEquals("", blocks.get(3).getText(false, ""));
        assertEquals(Arrays.asList(blocks.get(3)), DialogParent.get().getSelection());
    }

    @Test(timeout = 20000)
    public void localRecognitionPutsTheEnginesTextIntoTheSelectedBlock() throws Exception {
        Segment block = new Segment();
        block.start = 1000;
        block.end = 3000;
        TaskStore.getInstance().add(block, 1, true);
        // The launcher is given a copy of the current selection, which must hold the block just
        // added.
        LocalAsrLauncher.start2(new ArrayList(DialogParent.get().getSelection()));
        await(() -> !block.getText(false, "").isEmpty());
        // The reported 2000 ms equals end minus start of the block, so only its span of the audio
        // reached the local engine.
        assertEquals("Stand-in local engine: 2000 ms of audio", block.getText(false, ""));
    }
}
