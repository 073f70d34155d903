/*
 * Splits SRT text into cues at blank lines and turns each cue into a block whose text is the lines
 * after its timing line, joined with "\N". Cues without a timing line are dropped.
 */
package subtitle;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import core.Segment;

/** Reads SRT cues into blocks (not placed on the timeline), their times as given. */
public final class SubtitleParser {

    private static final Pattern SRT_TIME = Pattern.compile(
            "(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})\\s*-->\\s*(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})");

    public static ArrayList<Segment> parse(String text) {
        ArrayList<Segment> segments = new ArrayList<Segment>();
        // Carriage returns and a byte order mark are removed first so Windows line ends and
        // BOM-prefixed files split the same way.
        for (String cue : text.replace("\r", "").replace("\uFEFF", "").split("\n\\s*\n")) {
            String[] lines = cue.trim().split("\n");
            for (int i = 0; i < lines.length; i++) {
                Matcher m = SRT_TIME.matcher(lines[i]);
                // Lines before the timing line, such as the cue number, are ignored.
                if (m.find()) {
                    Segment s = new Segment(String.join("\\N", java.util.Arrays.copyOfRange(lines, i + 1, lines.length)));
                    s.start = millis(m, 1);
                    s.end = millis(m, 5);
                    segments.add(s);
                    break;
                }
            }
        }
        return segments;
    }

    private static long millis(Matcher m, int g) {
        // The fraction is padded to three digits, so "5" means 500 ms and "45" means 450 ms.
        String ms = (m.group(g + 3) + "00").substring(0, 3);
        return ((Long.parseLong(m.group(g)) * 60 + Long.parseLong(m.group(g + 1))) * 60 + Long.parseLong(m.group(g + 2))) * 1000
                + Long.parseLong(ms);
    }
}
