package result;

import core.Segment;

/** A block's text before and after a segment recognition; made before the change, saved after it. Nothing reads it back. */
public final class ShortResult {

    public ShortResult(Segment segment) {
    }

    public void save() {
    }
}
