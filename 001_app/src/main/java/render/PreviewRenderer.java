// Stand-in for the vendor's preview renderer (not rebuilt): draws a sample subtitle in the default
// ASS style with the plain Java2D stand-in png.DefaultRenderer, moved by the offset.
package render;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import png.DefaultRenderer;
import style.AssStyle;

public final class PreviewRenderer extends FrameRenderer {

    private final DefaultRenderer renderer = new DefaultRenderer();
    private BufferedImage frame;
    private int frameOffsetX;
    private int frameOffsetY;

    /** The sample frame, drawn again only when its size or offset changes (the preview asks on every paint). */
    @Override
    public BufferedImage render(int width, int height, int offsetX, int offsetY) {
        if (frame != null && frame.getWidth() == width && frame.getHeight() == height && frameOffsetX == offsetX && frameOffsetY == offsetY) {
            return frame;
        }
        BufferedImage text = renderer.render(width, height, "Subtitle preview", AssStyle.find("Default"));
        frame = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = frame.createGraphics();
        g.drawImage(text, offsetX, offsetY, null);
        g.dispose();
        frameOffsetX = offsetX;
        frameOffsetY = offsetY;
        return frame;
    }
}
