package subtitle;

import java.util.List;

import core.Segment;
import project.TaskStore;

/** Reads SRT text into the project's blocks. */
public class SrtWriter {

    /** Puts every cue of the SRT text on the lane as a block, its times shifted by offset ms; returns the count. */
    public static int load(String srt, int lane, long offset) {
        List<Segment> cues = SubtitleParser.parse(srt);
        for (Segment segment : cues) {
            segment.start += offset;
            segment.end += offset;
            TaskStore.getInstance().add(segment, lane, false);
        }
        return cues.size();
    }
}
