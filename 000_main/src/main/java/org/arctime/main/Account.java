package org.arctime.main;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** The user's account and its view of the loaded media. */
public class Account {

    private static final Account instance = new Account();

    public static Account getInstance() {
        return instance;
    }

    public Media getMedia() {
        return AppState.instance().media();
    }

    /** The part of the media to work on, in ms: the whole media (no in or out point is set). */
    public long getRangeStart() {
        return 0;
    }

    public long getRangeEnd() {
        return getMedia() == null ? 0 : getMedia().getDuration();
    }

    // --- 002 (speech recognition, alignment, voices): the account's members they call ---

    /** The signed-in user's profile as the jobs' dialogs read it. */
    public static final class Profile {
        /** The loaded media's length in ms, 0 without media. */
        public long getDuration() {
            Media m = instance.getMedia();
            return m == null ? 0 : m.getDuration();
        }

        /** The user's name on the server lists' "demo" entries; none here. */
        public String getServerName() {
            return "";
        }

        public String getState() {
            return "";
        }
    }

    private final Profile profile = new Profile();

    public Profile getProfile() {
        return profile;
    }

    /** This machine, as sent with a voice request. */
    public static final class Machine {
        public String getFingerprint() {
            String host;
            try {
                host = InetAddress.getLocalHost().getHostName();
            } catch (IOException e) {
                host = "localhost";
            }
            return DigestUtils.sha1Hex(host + System.getProperty("user.name") + System.getProperty("os.name"));
        }
    }

    private final Machine machine = new Machine();

    public Machine getMachine() {
        return machine;
    }

    /** The file that keeps the user's recent server tasks (one per type) across runs. */
    static File recentFile() {
        return util.FileUtil.getFile("account", "recent.json");
    }

    /** Keeps a server task ({tid, uid, type, dm, time, ...}) as the latest of its type. */
    public synchronized void report(JsonObject task) {
        JsonArray kept = new JsonArray();
        for (JsonElement e : readRecent()) {
            if (!e.getAsJsonObject().get("type").getAsString().equals(task.get("type").getAsString())) {
                kept.add(e);
            }
        }
        kept.add(task);
        try {
            FileUtils.writeStringToFile(recentFile(), kept.toString(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.err.println("[Account] cannot keep the recent task: " + e.getMessage());
        }
    }

    /** The latest task of the type (15 recognition, 14 alignment, 16 voices), or null. */
    public synchronized JsonObject getRecent(int type) {
        for (JsonElement e : readRecent()) {
            if (e.getAsJsonObject().get("type").getAsInt() == type) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray readRecent() {
        try {
            File f = recentFile();
            if (f.isFile()) {
                return JsonParser.parseString(FileUtils.readFileToString(f, StandardCharsets.UTF_8)).getAsJsonArray();
            }
        } catch (Exception e) {
            // none kept
        }
        return new JsonArray();
    }

    /** The media is on the recognition server; nothing in this program reads these flags back. */
    public void setUploaded(boolean uploaded) {
    }

    public void setAligning(boolean aligning) {
    }

    public void setTasksPending(boolean pending) {
    }
}
