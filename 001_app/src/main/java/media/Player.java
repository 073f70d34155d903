package media;

/** The playback of the loaded media; jobs stop it before they start (this program plays nothing, so nothing reads the state). */
public final class Player {

    private static final Player player = new Player();

    public static Player getInstance() {
        return player;
    }

    public void setPlaying(boolean playing) {
    }
}
