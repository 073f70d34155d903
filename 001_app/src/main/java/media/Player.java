package media;

/** The playback state of the loaded media; jobs stop the playback before they start. */
public final class Player {

    private static final Player player = new Player();

    private volatile boolean playing;

    public static Player getInstance() {
        return player;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
