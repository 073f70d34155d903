package result;

/** A script text that a recognition put in place of the named script. */
public final class SubtitleEntry {

    public final String name;
    public final String text;

    public SubtitleEntry(String name, String text) {
        this.name = name;
        this.text = text;
    }
}
