/*
 * Checks SRT loading into the shared TaskStore: times shifted by an offset, cues placed on a lane,
 * text joined with a chosen separator, and the cut points after prepare().
 */
package subtitle;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import core.Segment;
import project.TaskStore;

public class SrtWriterTest {

    @Before
    public void empty() {
        // TaskStore is a singleton, so it is cleared before each test so that counts start at
        // zero.
        TaskStore.getInstance().clear();
    }

    @Test
    public void loadsCuesOnTheLaneShiftedByTheOffset() {
        // The input mixes CRLF and LF line ends, a two-digit fraction (",20") and a dot separator;
        // every cue goes to lane 2, shifted by 500 ms.
        int count = SrtWriter.load("1\r\n00:00:01,000 --> 00:00:02,500\r\nHello\r\nthere\r\n\r\n"
                + "2\r\n00:01:00,20 --> 00:01:03,000\r\nSecond\r\n\r\n3\n00:00:04.000 --> 00:00:05.000\nThird\n", 2, 500L);
        Vector<Segment> blocks = TaskStore.getInstance().getSegments();
        assertEquals(3, count);
        assertEquals(3, blocks.size());
        // 1000 ms + 500 ms offset = 1500; the end is 2500 + 500 = 3000.
        assertEquals(1500L, blocks.get(0).start);
        assertEquals(3000L, blocks.get(0).end);
        // With a null separator the cue's line break comes back as \N; with " " the lines are
        // joined by a space.
        assertEquals("Hello\\Nthere", blocks.get(0).getText(false, null));
        assertEquals("Hello there", blocks.get(0).getText(false, " "));
        // The fraction 20 counts as 200 ms: 60000 + 200 + 500 = 60700.
        assertEquals(60700L, blocks.get(1).start);
        assertEquals(2, blocks.get(2).lane());
        assertEquals("Third", blocks.get(2).getText(false, ""));
    }

    @Test
    public void cutPointsAreTheSortedBlockBounds() {
        SrtWriter.load("1\n00:00:03,000 --> 00:00:04,000\nB\n\n2\n00:00:01,000 --> 00:00:02,000\nA\n", 1, 0L);
        // prepare() puts "A" (starting at 1 s) before "B" (starting at 3 s), although "A" was
        // loaded second.
        TaskStore.getInstance().prepare();
        assertEquals("A", TaskStore.getInstance().getSegments().get(0).getText(false, ""));
        assertEquals("[0, 1000, 2000, 3000, 4000]", TaskStore.getInstance().cutPoints().toString());
    }
}
