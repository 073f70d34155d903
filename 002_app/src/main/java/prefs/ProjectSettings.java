package prefs;

/** The open project's format version and its unsaved-changes flag. */
public final class ProjectSettings {

    private static final ProjectSettings instance = new ProjectSettings();

    private int version = 33;
    private boolean modified;

    public static ProjectSettings getInstance() {
        return instance;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }
}
