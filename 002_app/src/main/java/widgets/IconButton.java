package widgets;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import fonts.Fonts;

/** A clickable glyph of the icon font; greyed while its icon is disabled. */
public final class IconButton extends JLabel {

    private final Color normal;

    public IconButton(String glyph, boolean hand) {
        super(glyph, SwingConstants.CENTER);
        setFont(Fonts.iconFont);
        normal = getForeground();
        if (hand) {
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
    }

    public void setIconEnabled(boolean enabled) {
        setForeground(enabled ? normal : Color.GRAY);
    }
}
