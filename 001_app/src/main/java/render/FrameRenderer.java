package render;

import java.awt.image.BufferedImage;

/** Draws a sample frame of the subtitles at a canvas size, moved by an offset. */
public abstract class FrameRenderer {

    public abstract BufferedImage render(int width, int height, int offsetX, int offsetY);
}
