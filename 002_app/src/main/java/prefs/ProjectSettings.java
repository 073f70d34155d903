package prefs;

/** The open project's format version; nothing in this program reads its unsaved-changes flag. */
public final class ProjectSettings {

    private static final ProjectSettings instance = new ProjectSettings();

    private int version = 33;

    public static ProjectSettings getInstance() {
        return instance;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setModified(boolean modified) {
    }
}
