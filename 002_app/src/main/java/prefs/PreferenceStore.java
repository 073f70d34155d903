package prefs;

import java.util.prefs.Preferences;

/** The user's local preferences (java.util.prefs, node "arctime"). */
public final class PreferenceStore {

    public static final Preferences prefs = java.util.prefs.Preferences.userRoot().node("arctime");
    public static final Preferences Preferences = prefs;

    private static final PreferenceStore instance = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return instance;
    }

    /** Whether an alignment always uploads the audio, even when the server holds it already. */
    public boolean alwaysUploadAudio() {
        return prefs.getBoolean("net.alwaysupload", false);
    }
}
