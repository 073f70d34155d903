package logging;

/** The log of the jobs the user started ("⇨ job [choices] [price]"). */
public final class ActionLog {

    public static void add(String entry) {
        gui.Logger.log(entry);
    }
}
