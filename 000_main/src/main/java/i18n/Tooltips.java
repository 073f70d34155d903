package i18n;

/** Tooltips. */
public final class Tooltips {

    public static final String previewTooltip = "Take the playhead position";
    public static final String toolTip = "Line numbers";
}
