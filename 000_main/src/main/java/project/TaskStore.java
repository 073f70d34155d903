package project;

import java.util.Collections;
import java.util.LinkedList;
import java.util.TreeSet;
import java.util.Vector;

import core.Segment;
import ui.DialogParent;

/** The project's subtitle blocks on their lanes (1-based; lane 0 holds voice blocks), and the playhead. */
public class TaskStore {

    private static final TaskStore instance = new TaskStore();

    private final Vector<Segment> segments = new Vector<Segment>();
    private final LinkedList<Long> cutPoints = new LinkedList<Long>();
    public boolean[] enabled = new boolean[] {true, true, true, true};
    public int lengthSeconds = 60;
    private long position;

    public static TaskStore getInstance() {
        return instance;
    }

    public Vector<Segment> getSegments() {
        return segments;
    }

    /** Puts a block on a lane; with select, it is also the timeline's selection. */
    public void add(Segment segment, int lane, boolean select) {
        segment.lane = lane;
        if (lane >= enabled.length) {
            boolean[] more = new boolean[lane + 1];
            java.util.Arrays.fill(more, true);
            System.arraycopy(enabled, 0, more, 0, enabled.length);
            enabled = more;
        }
        segments.add(segment);
        lengthSeconds = Math.max(lengthSeconds, (int) (segment.end / 1000) + 10);
        DialogParent.get().add(segment, select);
    }

    public void clear() {
        segments.clear();
        DialogParent.get().refresh();
    }

    /** The highest lane in use. */
    public int lanes() {
        return Math.max(1, enabled.length - 1);
    }

    /** Sorts the blocks and collects every start and end time, in order, as the cut points. */
    public void prepare() {
        Collections.sort(segments);
        TreeSet<Long> points = new TreeSet<Long>();
        points.add(0L);
        for (Segment segment : segments) {
            points.add(segment.start);
            points.add(segment.end);
        }
        cutPoints.clear();
        cutPoints.addAll(points);
    }

    public LinkedList<Long> cutPoints() {
        return cutPoints;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }
}
