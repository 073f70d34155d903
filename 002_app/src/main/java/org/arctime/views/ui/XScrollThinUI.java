/*
 * Swing scroll bar look with no arrow buttons that paints only a background track and a
 * translucent rounded thumb. BasicScrollBarUI still lays out and drives the bar; only button
 * creation and the two paint hooks are replaced.
 */
package org.arctime.views.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicScrollBarUI;

/** A thin flat scroll bar: a rounded thumb, no arrow buttons. */
public class XScrollThinUI extends BasicScrollBarUI {

    @Override
    protected JButton createDecreaseButton(int orientation) {
        return empty();
    }

    @Override
    protected JButton createIncreaseButton(int orientation) {
        return empty();
    }

    /**
     * Both arrow factories return this zero-size button, so the layout gives the arrows no room
     * and the track spans the whole bar.
     */
    private static JButton empty() {
        JButton b = new JButton();
        b.setPreferredSize(new Dimension(0, 0));
        return b;
    }

    @Override
    protected void paintTrack(Graphics g, JComponent c, Rectangle r) {
        // A non-opaque bar paints no track, leaving the parent's background visible behind the
        // thumb.
        if (c.isOpaque()) {
            g.setColor(c.getBackground());
            g.fillRect(r.x, r.y, r.width, r.height);
        }
    }

    @Override
    protected void paintThumb(Graphics g, JComponent c, Rectangle r) {
        if (r.isEmpty()) {
            return;
        }
        // Painting on a copy keeps the antialiasing hint and colour out of later painting; the
        // copy is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(new Color(0, 0, 0, 70));
        // Inset 2 px on every side with 6 px corner arcs, so a 10 px wide thumb rectangle draws as
        // a 6 px bar.
        g2.fillRoundRect(r.x + 2, r.y + 2, r.width - 4, r.height - 4, 6, 6);
        g2.dispose();
    }
}
