package png;

import java.awt.image.BufferedImage;

import style.AssStyle;

/** Draws a subtitle text in a style onto a transparent picture of the given size. */
public interface ImageRenderer {

    BufferedImage render(int width, int height, String text, AssStyle style);
}
