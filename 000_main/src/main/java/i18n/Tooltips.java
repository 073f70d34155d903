/*
 * Fixed English strings for the tooltips and hints of the preview, line-number and export
 * controls; each is a plain constant read directly by those controls.
 */
package i18n;

/** Tooltips. */
public final class Tooltips {

    public static final String previewTooltip = "Take the playhead position";
    public static final String toolTip = "Line numbers";

    // 001 exports
    public static final String alphaHint = "Transparent background";
    public static final String gridHint = "Guides";
    public static final String previewHint = "Double-click: fit or full size";
    public static final String showPreviewHint = "Show the video frame";
    public static final String xmlFilter = "files";
}
