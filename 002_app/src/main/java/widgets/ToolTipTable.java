/*
 * Line-number gutter for a JTextArea, used as a scroll pane's row header. It listens to the area's
 * document, and on every edit it revalidates and repaints. It sizes itself to the digits of the
 * line count, capped at headerWidth. It paints each visible line's number right-aligned at the
 * height where that line starts in the area. Border colour and style are read only while painting,
 * so changes show from the next repaint.
 */
package widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

/** The line numbers of a text area, drawn beside it (a scroll pane's row header). */
public final class ToolTipTable extends JComponent {

    private final JTextArea area;
    private Color borderColor = Color.GRAY;
    private TableStyle style = TableStyle.ROW_HEADER;
    private int headerWidth = 40;

    public ToolTipTable(JTextArea area) {
        this.area = area;
        setOpaque(true);
        setFont(area.getFont());
        // Inserts, removals and attribute changes can all alter the line count, and with it the
        // gutter's width and height.
        area.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                changed();
            }

            public void removeUpdate(DocumentEvent e) {
                changed();
            }

            public void changedUpdate(DocumentEvent e) {
                changed();
            }
        });
    }

    private void changed() {
        revalidate();
        repaint();
    }

    public void setBorderColor(Color color) {
        this.borderColor = color;
    }

    public void setStyle(TableStyle style) {
        this.style = style;
    }

    /** The widest the numbers column may get, in pixels. */
    public void setHeaderWidth(int width) {
        this.headerWidth = width;
    }

    @Override
    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(getFont());
        // Width is the measured digits of the line count plus 12 px, capped at headerWidth. A
        // count below 10 is measured as "10", so the gutter never shrinks below two digits; 250
        // lines measure "250".
        int w = Math.min(headerWidth, fm.stringWidth(Integer.toString(Math.max(10, area.getLineCount()))) + 12);
        // Height follows the area's preferred height so the gutter scrolls in step with the text.
        return new Dimension(w, area.getPreferredSize().height);
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Only the clip is filled; a 1 px line on the right edge then separates the gutter from
        // the text.
        Rectangle clip = g.getClipBounds();
        g.setColor(getBackground());
        g.fillRect(clip.x, clip.y, clip.width, clip.height);
        g.setColor(borderColor);
        g.drawLine(getWidth() - 1, clip.y, getWidth() - 1, clip.y + clip.height);
        // Any style other than ROW_HEADER draws just the background and border.
        if (style != TableStyle.ROW_HEADER) {
            return;
        }
        g.setColor(getForeground());
        FontMetrics fm = g.getFontMetrics();
        for (int line = 0; line < area.getLineCount(); line++) {
            try {
                // Mapping the line's start offset to view coordinates puts each number at the
                // line's real top, even with wrapped lines.
                Rectangle r = area.modelToView2D(area.getLineStartOffset(line)).getBounds();
                // Lines outside the clip are skipped but still visited, so every paint walks all
                // lines.
                if (r.y + r.height < clip.y || r.y > clip.y + clip.height) {
                    continue;
                }
                String n = Integer.toString(line + 1);
                // Right-aligned 6 px from the edge, with the baseline one font ascent below the
                // line's top.
                g.drawString(n, getWidth() - 6 - fm.stringWidth(n), r.y + fm.getAscent());
            } catch (BadLocationException e) {
                // An offset the area rejects ends the loop, so no later numbers are drawn in that
                // paint.
                break;
            }
        }
    }
}
