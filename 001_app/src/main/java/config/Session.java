package config;

/**
 * The session of the main window: whether its file choosers offer every file ("pro", the setting
 * arctime.chooser.all) and whether a job is running (which nothing in this program reads back).
 */
public final class Session {

    private static final Session session = new Session();

    private final boolean pro = Boolean.getBoolean("arctime.chooser.all");

    public static Session get() {
        return session;
    }

    public boolean isPro() {
        return pro;
    }

    public void setBusy(boolean busy) {
    }
}
