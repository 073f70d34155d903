package events;

/** A change of the script text, as published on the Bus. */
public class TextEntry {

    public final String oldValue;
    public final String newValue;

    public TextEntry(String oldValue, String newValue) {
        this.oldValue = oldValue;
        this.newValue = newValue;
    }
}
