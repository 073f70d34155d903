package logging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The log of the jobs the user started ("⇨ job [choices] [price]"). */
public final class ActionLog {

    private static final List<String> entries = Collections.synchronizedList(new ArrayList<String>());

    public static void add(String entry) {
        entries.add(entry);
        gui.Logger.log(entry);
    }

    public static List<String> entries() {
        return new ArrayList<String>(entries);
    }
}
