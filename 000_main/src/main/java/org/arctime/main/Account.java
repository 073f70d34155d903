package org.arctime.main;

/** The user's account and its view of the loaded media. */
public class Account {

    private static final Account instance = new Account();

    public static Account getInstance() {
        return instance;
    }

    public Media getMedia() {
        return AppState.instance().media();
    }

    /** The part of the media to work on, in ms. */
    public long getRangeStart() {
        return getMedia() == null ? 0 : getMedia().getRangeStart();
    }

    public long getRangeEnd() {
        return getMedia() == null ? 0 : getMedia().getRangeEnd();
    }
}
