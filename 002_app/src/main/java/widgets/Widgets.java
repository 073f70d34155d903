package widgets;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/** Small factory of the dialogs' controls: unfocusable, transparent radio buttons and check boxes, a plain panel. */
public final class Widgets {

    public static JRadioButton radio(String text) {
        JRadioButton b = new JRadioButton(text);
        b.setFocusable(false);
        b.setOpaque(false);
        return b;
    }

    public static JCheckBox checkBox(String text) {
        JCheckBox b = new JCheckBox(text);
        b.setFocusable(false);
        b.setOpaque(false);
        return b;
    }

    /** The panel that holds the manual-length fields. */
    public static JPanel timePanel() {
        JPanel p = new JPanel();
        p.setOpaque(false);
        return p;
    }
}
