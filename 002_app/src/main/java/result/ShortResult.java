package result;

import core.Segment;

/** A block's text before and after a segment recognition; made before the change, saved after it. */
public final class ShortResult {

    public final Segment segment;
    public final String before;
    private String after;

    public ShortResult(Segment segment) {
        this.segment = segment;
        this.before = segment.getText(false, null);
    }

    public void save() {
        after = segment.getText(false, null);
    }

    public String getAfter() {
        return after;
    }

    /** Puts the text back as it was. */
    public void undo() {
        segment.setText(before);
    }
}
