package worker;

import core.Segment;
import events.Bus;

/** Tells the main window that a block got its recognized text. */
public final class SegmentReporter {

    public static void report(Segment segment) {
        segment.repaint();
        Bus.publish(segment);
    }
}
