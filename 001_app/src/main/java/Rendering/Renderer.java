package Rendering;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * The guides over the PNG export's preview: the title-safe (80%) and action-safe (90%) frames and the thirds;
 * on an opaque dark ground unless transparent.
 */
public final class Renderer {

    private int width;
    private int height;
    private boolean transparent = true;
    private BufferedImage image;

    public Renderer(int width, int height) {
        resize(width, height);
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
        draw();
    }

    /** Draws the guides again only when the size changes (the preview asks on every paint). */
    public void resize(int width, int height) {
        width = Math.max(1, width);
        height = Math.max(1, height);
        if (image == null || width != this.width || height != this.height) {
            this.width = width;
            this.height = height;
            draw();
        }
    }

    public BufferedImage getImage() {
        return image;
    }

    private void draw() {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        if (!transparent) {
            g.setColor(new Color(0, 0, 0, 96));
            g.fillRect(0, 0, width, height);
        }
        g.setColor(new Color(255, 255, 255, 110));
        g.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] {4f, 4f}, 0f));
        for (int i = 1; i < 3; i++) {
            g.drawLine(width * i / 3, 0, width * i / 3, height);
            g.drawLine(0, height * i / 3, width, height * i / 3);
        }
        g.setStroke(new BasicStroke(1f));
        g.drawRect(width / 20, height / 20, width * 9 / 10, height * 9 / 10);
        g.drawRect(width / 10, height / 10, width * 8 / 10, height * 8 / 10);
        g.dispose();
    }
}
