package org.arctime.main;

import java.io.File;

/** What the main window has open: the subtitle file and the media. */
public class AppState {

    private static final AppState instance = new AppState();

    private File file;
    private Media media;

    public static AppState instance() {
        return instance;
    }

    public Media media() {
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
        if (file == null) file = media.getFile();
    }

    /** The last subtitle or media file opened (its folder is where choosers start). */
    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String projectUid() {
        return media == null ? "" : media.identifier();
    }
}
