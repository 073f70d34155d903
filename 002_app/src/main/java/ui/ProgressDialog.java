package ui;

import java.awt.BorderLayout;
import java.awt.Cursor;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import fonts.Fonts;
import org.arctime.main.ArcTime;

/** A small modeless window with an icon, a title, a progress bar and a cancel mark (getComponent). */
public final class ProgressDialog extends JDialog {

    private final JLabel icon = new JLabel(" ");
    private final JProgressBar bar = new JProgressBar(0, 100);
    private final JLabel cancel = new JLabel("\u2715");

    public ProgressDialog(String title) {
        super(ArcTime.mainFrame, title);
        setAlwaysOnTop(true);
        JPanel content = new JPanel(new BorderLayout(8, 0));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        icon.setFont(Fonts.iconFont.deriveFont(20f));
        content.add(icon, BorderLayout.WEST);
        JPanel middle = new JPanel(new BorderLayout(0, 4));
        middle.add(new JLabel(title), BorderLayout.NORTH);
        middle.add(bar, BorderLayout.CENTER);
        content.add(middle, BorderLayout.CENTER);
        cancel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        content.add(cancel, BorderLayout.EAST);
        setContentPane(content);
        setSize(360, 90);
        util.FileUtil.placeWindow(this, ArcTime.mainFrame, 0);
    }

    public JProgressBar getProgressBar() {
        return bar;
    }

    /** The icon, a glyph of the icon font. */
    public void setIcon(String glyph) {
        icon.setText(glyph);
    }

    /** Progress 0..100; ends the indeterminate state once above 0. */
    public void setProgress(int percent) {
        SwingUtilities.invokeLater(() -> {
            if (percent > 0) {
                bar.setIndeterminate(false);
                bar.setMaximum(100);
            }
            bar.setValue(percent);
        });
    }

    /** The cancel mark; a click on it is the user's cancel. */
    public JComponent getComponent() {
        return cancel;
    }
}
