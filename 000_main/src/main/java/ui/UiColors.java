/*
 * Holds the fixed colours the dialogs paint with as shared constants, and maps a block category
 * number to its colour through a small lookup table.
 */
package ui;

import java.awt.Color;

/** The colours of the dialogs. */
public final class UiColors {

    public static final Color background = new Color(0xF4F4F4);
    public static final Color foreground = new Color(0x222222);
    public static final Color text = new Color(0x222222);
    public static final Color secondaryText = new Color(0x777777);
    public static final Color plain = new Color(0x444444);
    public static final Color accent = new Color(0x1E88E5);
    public static final Color highlight = new Color(0xF57C00);
    public static final Color warning = new Color(0xD32F2F);
    public static final Color border = new Color(0xCCCCCC);
    public static final Color header = new Color(0xE2E2E2);
    public static final Color allColor = new Color(0x555555);
    public static final Color panel = new Color(0x3A3A3A);
    public static final Color checker = new Color(0x4A4A4A);

    /**
     * Index 0 reuses allColor, so category 0 and any out-of-range category get the same colour;
     * indices 1 to 7 hold one colour per category.
     */
    private static final Color[] categories = {allColor, new Color(0xE53935), new Color(0xFB8C00), new Color(0xFDD835),
            new Color(0x43A047), new Color(0x1E88E5), new Color(0x8E24AA), new Color(0x6D4C41)};

    /** The colour of a block category (1..7); 0 is "all". */
    public static Color categoryColor(int category) {
        // An index outside 0..7 falls back to allColor instead of throwing, so categoryColor(8)
        // and categoryColor(-1) both give allColor.
        return category >= 0 && category < categories.length ? categories[category] : allColor;
    }
}
