// Stand-in for the vendor's subtitle renderer (libass-like rendering of an ASS style: outlines, shadows,
// scaling, rotation, karaoke tags), which is not rebuilt. This plain Java2D renderer draws the text lines
// in the style's font family, size, bold/italic, fill and outline colours, at the style's alignment and margins.
// It lives in 001_app, not stubs/, because it draws an 001 type (style.AssStyle) and stubs/ builds without 001.
package png;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import style.AssStyle;

public final class DefaultRenderer implements ImageRenderer {

    @Override
    public BufferedImage render(int width, int height, String text, AssStyle style) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int fontStyle = (style.bold() ? Font.BOLD : 0) | (style.italic() ? Font.ITALIC : 0);
        Font font = new Font(style.family(), fontStyle, Math.max(1, Math.round(style.size())));
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics();
        String[] lines = text.replaceAll("\\{\\\\.+?\\}", "").split("\\\\[Nn]|\n");
        int lineHeight = fm.getHeight();
        int blockHeight = lineHeight * lines.length;
        int align = style.alignment();
        int top;
        if (align >= 7) {
            top = style.offsetY();
        } else if (align >= 4) {
            top = (height - blockHeight) / 2;
        } else {
            top = height - style.offsetY() - blockHeight;
        }
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].isEmpty()) continue;
            int w = fm.stringWidth(lines[i]);
            int x;
            if (align % 3 == 1) {
                x = style.offsetLeft();
            } else if (align % 3 == 0) {
                x = width - style.offsetRight() - w;
            } else {
                x = (width - w) / 2;
            }
            int y = top + i * lineHeight + fm.getAscent();
            Shape outline = new TextLayout(lines[i], font, g.getFontRenderContext()).getOutline(AffineTransform.getTranslateInstance(x, y));
            if (style.strokeWidth() > 0) {
                g.setColor(AssStyle.toColor(style.strokeColor()));
                g.setStroke(new BasicStroke(style.strokeWidth() * 2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                g.draw(outline);
            }
            g.setColor(AssStyle.toColor(style.fillColor()));
            g.fill(outline);
        }
        g.dispose();
        return image;
    }
}
