package fonts;

import java.awt.Font;
import java.io.File;
import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.List;

/** Fonts: the icon font (Font Awesome code points, Debian's fonts-font-awesome when installed) and the small detail font. */
public final class Fonts {

    private static final String[] ICON_FONT_FILES = {
            "/usr/share/fonts/truetype/font-awesome/fontawesome-webfont.ttf",
            "/usr/share/fonts-font-awesome/fonts/fontawesome-webfont.ttf"};

    public static final Font iconFont = loadIconFont(14f);
    public static final Font detail = new Font(Font.DIALOG, Font.PLAIN, 11);

    private static Font loadIconFont(float size) {
        for (String path : ICON_FONT_FILES) {
            File file = new File(path);
            if (file.isFile()) {
                try {
                    return Font.createFont(Font.TRUETYPE_FONT, file).deriveFont(size);
                } catch (Exception e) {
                    // next one
                }
            }
        }
        return new Font(Font.DIALOG, Font.PLAIN, (int) size);
    }

    /** The font of text inputs. */
    public static final Font inputFont = new Font(Font.DIALOG, Font.PLAIN, 14);
    private static List<String> families;

    /** The installed font families, by name, read when first asked. */
    public static List<String> families() {
        if (families == null) {
            families = Arrays.asList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
        }
        return families;
    }

    /** Forgets the installed font families, so they are read again when next asked (fonts may have been installed meanwhile). */
    public static void reset() {
        families = null;
    }
}
