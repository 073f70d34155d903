package app.subtitle;

import style.AssStyle;

/**
 * The settings of the exports: sequence name, canvas size, frame rate, output folder, FCPX title effect,
 * PNG style and options. One instance for the session: {@link #current()}.
 */
public final class ExportSettings {

    /** Canvas presets "WxH"; index 0 is the custom size, index 7 the default. */
    static final String[] RESOLUTIONS = {"Custom", "640x360", "640x480", "720x480", "720x576", "960x540", "1280x720",
            "1920x1080", "2048x1080", "2560x1440", "3840x2160", "4096x2160"};

    /** FCPX title effects: id, name, uid, label, whether the title takes a second text. */
    private static final String[][] EFFECTS = {
            {"r2", "Basic Title", ".../Titles.localized/Bumper:Opener.localized/Basic Title.localized/Basic Title.moti", "Basic Title", "no"},
            {"r3", "Basic Lower Third", ".../Titles.localized/Lower Thirds.localized/Basic Lower Third.localized/Basic Lower Third.moti", "Basic Lower Third", "yes"},
            {"r4", "Custom", ".../Titles.localized/Build In:Out.localized/Custom.localized/Custom.moti", "Custom", "no"}};

    private static final ExportSettings settings = new ExportSettings();

    private String sequenceName = "Subtitle";
    private String fileName = "Subtitle";
    private int width = 1920;
    private int height = 1080;
    private float frameRate = 25.0f;
    private String outputDir = System.getProperty("user.home");
    private int effectIndex = 0;

    private ExportSettings() {
    }

    static ExportSettings current() {
        return settings;
    }

    static String[][] effectSets() {
        return EFFECTS;
    }

    String sequenceName() {
        return sequenceName;
    }

    void setSequenceName(String name) {
        this.sequenceName = name;
    }

    String getFileName() {
        return fileName;
    }

    void setFileName(String fileName) {
        this.fileName = fileName;
    }

    int width() {
        return width;
    }

    void setWidth(int width) {
        this.width = width;
    }

    int height() {
        return height;
    }

    void setHeight(int height) {
        this.height = height;
    }

    /** The base of the text sizes: the shorter side of the canvas. */
    int getBaseSize() {
        return Math.min(width, height);
    }

    float frameRate() {
        return frameRate;
    }

    void setFrameRate(float frameRate) {
        this.frameRate = frameRate;
    }

    String outputDir() {
        return outputDir;
    }

    void setOutputDir(String outputDir) {
        this.outputDir = outputDir;
    }

    int effectIndex() {
        return effectIndex;
    }

    void setEffectIndex(int effectIndex) {
        this.effectIndex = effectIndex;
    }

    /** The subtitles' offset in the frame: none is set in this program. */
    int getOffsetX() {
        return 0;
    }

    int getOffsetY() {
        return 0;
    }

    /** The project's default style (the one the FCPXML titles use too). */
    AssStyle getStyle() {
        return AssStyle.find("Default");
    }

    Options getOptions() {
        return Options.session.get();
    }
}
