package style;

import java.awt.Color;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An ASS (Advanced SubStation Alpha, v4+) style: the "Style:" line of a .ass file, read and written field by field
 * (Name, Fontname, Fontsize, PrimaryColour, SecondaryColour, OutlineColour, BackColour, Bold, Italic, Underline,
 * StrikeOut, ScaleX, ScaleY, Spacing, Angle, BorderStyle, Outline, Shadow, Alignment, MarginL, MarginR, MarginV,
 * Encoding). Colours are ASS colours "&HAABBGGRR" (alpha 00 = opaque). The project's styles are found by name.
 */
public final class AssStyle {

    private static final String DEFAULT = "Style: Default,Arial,54,&H00FFFFFF,&H000000FF,&H00000000,&H80000000,0,0,0,0,100,100,0,0,1,2,2,2,20,20,30,1";
    private static final Map<String, AssStyle> styles = new ConcurrentHashMap<String, AssStyle>();

    private String[] fields;

    static {
        styles.put("Default", new AssStyle("Default"));
    }

    /** A style with the default values, under name. */
    public AssStyle(String name) {
        parse(DEFAULT, false);
        fields[0] = name;
    }

    /** The project's style of that name, or null. */
    public static AssStyle find(String name) {
        return name == null ? null : styles.get(name);
    }

    /**
     * Reads a style line ("Style: " is optional); withName takes the line's name too, otherwise this style keeps its own.
     * Missing trailing fields keep their values.
     */
    public void parse(String line, boolean withName) {
        String body = line.trim();
        if (body.startsWith("Style:")) {
            body = body.substring(6).trim();
        }
        String[] parts = body.split(",", -1);
        String[] base = fields != null ? fields : parts;
        String[] next = base.clone();
        if (next.length < 23) {
            next = java.util.Arrays.copyOf(next, 23);
        }
        for (int i = 0; i < Math.min(parts.length, 23); i++) {
            next[i] = parts[i].trim();
        }
        if (!withName && fields != null) {
            next[0] = fields[0];
        }
        fields = next;
    }

    public String family() {
        return fields[1];
    }

    public float size() {
        return number(2);
    }

    public String fillColor() {
        return fields[3];
    }

    public String strokeColor() {
        return fields[5];
    }

    public String shadowColor() {
        return fields[6];
    }

    public boolean bold() {
        return number(7) != 0;
    }

    public boolean italic() {
        return number(8) != 0;
    }

    public float scaleX() {
        return number(11);
    }

    public float scaleY() {
        return number(12);
    }

    public float spacing() {
        return number(13);
    }

    public float rotation() {
        return number(14);
    }

    public float strokeWidth() {
        return number(16);
    }

    public float shadowOffset() {
        return number(17);
    }

    /** Numpad alignment: 1-3 bottom, 4-6 middle, 7-9 top; left, centre, right. */
    public int alignment() {
        return (int) number(18);
    }

    public int offsetLeft() {
        return (int) number(19);
    }

    public int offsetRight() {
        return (int) number(20);
    }

    /** The vertical margin (MarginV). */
    public int offsetY() {
        return (int) number(21);
    }

    private float number(int index) {
        try {
            return Float.parseFloat(fields[index]);
        } catch (RuntimeException e) {
            return 0f;
        }
    }

    /** The colour of an ASS colour "&HAABBGGRR" or "&HBBGGRR". */
    public static Color toColor(String ass) {
        String hex = ass.trim().replaceFirst("(?i)^&H", "").replace("&", "");
        long v = hex.isEmpty() ? 0 : Long.parseLong(hex, 16);
        int alpha = 255 - (int) ((v >> 24) & 0xff);
        return new Color((int) (v & 0xff), (int) ((v >> 8) & 0xff), (int) ((v >> 16) & 0xff), alpha);
    }

    /** A colour as FCPXML writes it: red, green, blue and alpha from 0 to 1. */
    public static String toFcpColor(Color c) {
        return String.format(Locale.ROOT, "%.4g %.4g %.4g %.4g", c.getRed() / 255f, c.getGreen() / 255f, c.getBlue() / 255f, c.getAlpha() / 255f);
    }

    /** The style line, as a .ass file holds it. */
    @Override
    public String toString() {
        return "Style: " + String.join(",", fields);
    }
}
