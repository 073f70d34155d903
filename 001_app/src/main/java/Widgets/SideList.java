/*
 * Rebuilds a vertical column of check boxes from an Options list, each box showing an option's
 * name and value and writing every toggle straight back to it.
 */
package Widgets;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.jdesktop.swingx.VerticalLayout;

import app.subtitle.Options;

/** A list of check boxes, one per export option. */
public final class SideList extends JPanel {

    public SideList() {
        super(new VerticalLayout(2));
    }

    public void setOptions(Options options) {
        removeAll();
        for (int i = 0; i < options.size(); i++) {
            final int index = i;
            JCheckBox box = new JCheckBox(options.name(i), options.value(i));
            box.setFocusable(false);
            box.addItemListener(e -> options.set(index, box.isSelected()));
            add(box);
        }
        // After removeAll the panel must be laid out and painted again, or the old boxes stay on
        // screen.
        revalidate();
        repaint();
    }
}
