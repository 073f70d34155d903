/*
 * Drives the main window end to end. It writes a three-cue SRT file and generates a 2.5-second
 * tone, opens both through the window, and then checks the block store, the dialog parent and the
 * loaded media.
 */
package org.arctime.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import project.TaskStore;
import ui.DialogParent;

public class ArcTimeTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void closeMedia() {
        // The media lives in the shared AppState, so it is cleared after each test so that later
        // tests start without it.
        AppState.instance().setMedia(null);
    }

    /**
     * The test fails if generating or loading the media takes longer than 30 seconds.
     */
    @Test(timeout = 30000)
    public void theFileMenuOpensSubtitlesAndMediaWithItsRealDuration() throws Exception {
        File srt = folder.newFile("three.srt");
        FileUtils.writeStringToFile(srt, "1\n00:00:01,000 --> 00:00:02,000\nOne\n\n2\n00:00:03,000 --> 00:00:04,000\nTwo\n\n"
                + "3\n00:00:05,000 --> 00:00:06,000\nThree\n", StandardCharsets.UTF_8);
        File wav = new File(folder.getRoot(), "tone.wav");
        // This needs ffmpeg on the PATH, and the test asserts that it exits with code 0; the lavfi
        // sine source with d=2.5 gives a 2.5-second tone.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=d=2.5", wav.getPath()).start().waitFor());
        ArcTime window = new ArcTime();
        window.openSrt(srt);
        window.openMedia(wav);
        assertEquals(3, TaskStore.getInstance().getSegments().size());
        assertEquals(3, DialogParent.get().getComponentCount());
        assertEquals("Three", TaskStore.getInstance().getSegments().get(2).getText(false, ""));
        Media media = AppState.instance().media();
        assertNotNull(media);
        // The duration is in milliseconds, and up to 30 ms either way is accepted.
        assertEquals(2500, media.getDuration(), 30);
        // The file holds only audio, so no video may be reported.
        assertFalse(media.hasVideo());
        window.dispose();
    }
}
