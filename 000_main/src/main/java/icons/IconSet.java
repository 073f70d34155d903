package icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/** Icons. The product's art is not in the tree: the window icon is a plain placeholder image. */
public final class IconSet {

    public static final BufferedImage image = placeholder();

    private static BufferedImage placeholder() {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x1E88E5));
        g.fillRoundRect(2, 2, 28, 28, 8, 8);
        g.dispose();
        return img;
    }
}
