package subtitle;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import core.Segment;

/**
 * Reads timed text into blocks (not placed on the timeline): SRT cues, or lines of
 * "startMs endMs text" (tab or space separated). Times are as given.
 */
public final class SubtitleParser {

    private static final Pattern SRT_TIME = Pattern.compile(
            "(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})\\s*-->\\s*(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})");
    private static final Pattern LINE = Pattern.compile("^\\s*(\\d+)\\s+(\\d+)\\s+(.*)$");

    public static ArrayList<Segment> parse(String text) {
        ArrayList<Segment> segments = new ArrayList<Segment>();
        String t = text.replace("\r", "").replace("\uFEFF", "");
        if (t.contains("-->")) {
            for (String cue : t.split("\n\\s*\n")) {
                String[] lines = cue.trim().split("\n");
                for (int i = 0; i < lines.length; i++) {
                    Matcher m = SRT_TIME.matcher(lines[i]);
                    if (m.find()) {
                        Segment s = new Segment(String.join("\\N", java.util.Arrays.copyOfRange(lines, i + 1, lines.length)));
                        s.start = millis(m, 1);
                        s.end = millis(m, 5);
                        segments.add(s);
                        break;
                    }
                }
            }
        } else {
            for (String line : t.split("\n")) {
                Matcher m = LINE.matcher(line);
                if (m.matches()) {
                    Segment s = new Segment(m.group(3).trim());
                    s.start = Long.parseLong(m.group(1));
                    s.end = Long.parseLong(m.group(2));
                    segments.add(s);
                }
            }
        }
        return segments;
    }

    private static long millis(Matcher m, int g) {
        String ms = (m.group(g + 3) + "00").substring(0, 3);
        return ((Long.parseLong(m.group(g)) * 60 + Long.parseLong(m.group(g + 1))) * 60 + Long.parseLong(m.group(g + 2))) * 1000
                + Long.parseLong(ms);
    }
}
