package subtitle;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

import core.Segment;

public class SubtitleParserTest {

    @Test
    public void readsSrtCues() {
        ArrayList<Segment> s = SubtitleParser.parse("1\n00:00:00,000 --> 00:00:01,500\nOne\n\n2\n00:00:01,500 --> 00:00:03,250\nTwo\nlines\n");
        assertEquals(2, s.size());
        assertEquals(1500, s.get(1).start);
        assertEquals(3250, s.get(1).end);
        assertEquals("Two\\Nlines", s.get(1).getText(false, null));
    }

    @Test
    public void readsMillisecondLines() {
        ArrayList<Segment> s = SubtitleParser.parse("0\t900\tHello\n900 2000 World\nnot a line\n");
        assertEquals(2, s.size());
        assertEquals("World", s.get(1).getText(false, null));
        assertEquals(2000, s.get(1).end);
    }
}
