/*
 * Gives a split pane a flat divider that only fills its background, 5 px wide when compact and 8
 * px otherwise.
 */
package org.arctime.views.ui;

import java.awt.Graphics;

import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/** A flat split pane look: a plain divider, thinner when compact. */
public class XSplitPanUI extends BasicSplitPaneUI {

    private boolean compact;

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    @Override
    public void installUI(javax.swing.JComponent c) {
        // The size is set after the base install so it overrides the default; setCompact must be
        // called before installation to have any effect.
        super.installUI(c);
        ((JSplitPane) c).setDividerSize(compact ? 5 : 8);
    }

    @Override
    public BasicSplitPaneDivider createDefaultDivider() {
        return new BasicSplitPaneDivider(this) {
            @Override
            public void paint(Graphics g) {
                // Only the background is painted, so no grip or border shows.
                g.setColor(getBackground());
                g.fillRect(0, 0, getWidth(), getHeight());
            }
        };
    }
}
