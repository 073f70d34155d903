package subtitle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import core.Segment;
import project.TaskStore;

/** Reads SRT text into the project's blocks. */
public class SrtWriter {

    private static final Pattern TIME = Pattern.compile(
            "(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})\\s*-->\\s*(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})");

    /** Puts every cue of the SRT text on the lane as a block, its times shifted by offset ms; returns the count. */
    public static int load(String srt, int lane, long offset) {
        int count = 0;
        for (String cue : srt.replace("\r", "").replace("\uFEFF", "").split("\n\\s*\n")) {
            String[] lines = cue.trim().split("\n");
            for (int i = 0; i < lines.length; i++) {
                Matcher m = TIME.matcher(lines[i]);
                if (m.find()) {
                    Segment segment = new Segment(String.join("\\N", java.util.Arrays.copyOfRange(lines, i + 1, lines.length)));
                    segment.start = millis(m, 1) + offset;
                    segment.end = millis(m, 5) + offset;
                    TaskStore.getInstance().add(segment, lane, false);
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    private static long millis(Matcher m, int g) {
        String ms = (m.group(g + 3) + "00").substring(0, 3);
        return ((Long.parseLong(m.group(g)) * 60 + Long.parseLong(m.group(g + 1))) * 60 + Long.parseLong(m.group(g + 2))) * 1000
                + Long.parseLong(ms);
    }
}
