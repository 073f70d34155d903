/*
 * Keeps progress rows keyed by generated ids and mirrors them in a panel docked at the top of the
 * main window. A caller gets an id from create, reports text, progress, stage and the cancel and
 * close marks through the static setters, and finally releases the id. Setters store values in the
 * row's volatile fields from any thread, and show() applies them on the Swing event thread. Every
 * method ignores an unknown id.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.arctime.main.ArcTime;
import org.jdesktop.swingx.VerticalLayout;

/**
 * The progress of the running jobs, one row per job id, shown at the top of the main window:
 * title, message, progress bar, a cancel mark while cancelable, an action link, a close mark once closable.
 * Stage: 0 running, 1 failed or stopped, 3 done.
 */
public final class TaskStatus {

    /**
     * A counter shared by all jobs, so ids stay unique even when jobs are created concurrently.
     */
    private static final AtomicInteger ids = new AtomicInteger();
    /**
     * Insertion-ordered and guarded by locking on itself; it is read and changed from worker
     * threads.
     */
    private static final Map<String, Row> rows = new LinkedHashMap<String, Row>();
    /**
     * The one panel holding every row. It is added to the main frame lazily, on the first create
     * after the frame exists.
     */
    private static final JPanel panel = new JPanel(new VerticalLayout(2));

    /** One job's state and its row. */
    static final class Row {
        final String id;
        final String title;
        /**
         * The fields below are written by job threads and read on the event thread, hence
         * volatile.
         */
        volatile String text = "";
        /**
         * -1 means unknown: the bar is indeterminate while stage is 0, otherwise it shows 100 when
         * done and 0 when not.
         */
        volatile int progress = -1;
        volatile int stage;
        volatile boolean cancelable;
        volatile boolean closable;
        final JPanel view = new JPanel(new BorderLayout(6, 0));
        final JLabel label = new JLabel();
        final JProgressBar bar = new JProgressBar(0, 100);
        final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
        /**
         * Both marks show the same cross; show() sets which of them is visible from cancelable and
         * closable.
         */
        final JLabel cancel = link("\u2715");
        final JLabel close = link("\u2715");
        JLabel action;
        MouseListener cancelListener;

        Row(String id, String title) {
            this.id = id;
            this.title = title;
            view.setBorder(BorderFactory.createEmptyBorder(2, 8, 2, 8));
            view.add(label, BorderLayout.WEST);
            bar.setIndeterminate(true);
            view.add(bar, BorderLayout.CENTER);
            buttons.setOpaque(false);
            cancel.setVisible(false);
            close.setVisible(false);
            close.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    // The close mark removes this row by its own id.
                    release(Row.this.id);
                }
            });
            buttons.add(cancel);
            buttons.add(close);
            view.add(buttons, BorderLayout.EAST);
        }

        /**
         * Builds the row's look from the current field values on the event thread, so calls from
         * any thread are allowed.
         */
        void show() {
            SwingUtilities.invokeLater(() -> {
                // A title of "-" drops the prefix; title Upload with text 40% reads "Upload: 40%".
                label.setText(("-".equals(title) ? "" : title + ": ") + text);
                bar.setIndeterminate(progress < 0 && stage == 0);
                bar.setValue(progress < 0 ? (stage == 3 ? 100 : 0) : progress);
                // Red for failed, green for done, and null for the look-and-feel default.
                bar.setForeground(stage == 1 ? new Color(0xD32F2F) : stage == 3 ? new Color(0x43A047) : null);
                cancel.setVisible(cancelable);
                close.setVisible(closable);
                view.revalidate();
                view.repaint();
            });
        }
    }

    private static JLabel link(String text) {
        JLabel l = new JLabel(text);
        l.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        return l;
    }

    private static Row row(String id) {
        synchronized (rows) {
            return rows.get(id);
        }
    }

    /** Adds a row for a new job and returns its id; the listener, if any, is the cancel action. */
    public static String create(String title, boolean cancelable, MouseListener cancelListener) {
        // Ids run task1, task2 and so on.
        String id = "task" + ids.incrementAndGet();
        Row r = new Row(id, title);
        synchronized (rows) {
            rows.put(id, r);
        }
        // The flag is set after the row is in the map; the show() call below displays it.
        r.cancelable = cancelable;
        if (cancelListener != null) {
            setCancelListener(id, cancelListener);
        }
        // The event thread runs queued tasks in order, so the view is in the panel before the
        // show() queued next repaints it.
        SwingUtilities.invokeLater(() -> {
            if (ArcTime.mainFrame != null && panel.getParent() == null) {
                ArcTime.mainFrame.getContentPane().add(panel, BorderLayout.NORTH);
            }
            panel.add(r.view);
            refresh();
        });
        r.show();
        return id;
    }

    public static void setText(String id, String text) {
        Row r = row(id);
        if (r != null) {
            r.text = text;
            r.show();
        }
    }

    /**
     * Same as setText.
     */
    public static void setMessage(String id, String text) {
        setText(id, text);
    }

    /** Progress 0..100, or -1 while unknown. */
    public static void setProgress(String id, int progress) {
        Row r = row(id);
        if (r != null) {
            r.progress = progress;
            r.show();
        }
    }

    public static void setState(String id, int stage) {
        Row r = row(id);
        if (r != null) {
            r.stage = stage;
            r.show();
        }
    }

    public static void setBusy(String id, boolean cancelable) {
        Row r = row(id);
        if (r != null) {
            r.cancelable = cancelable;
            r.show();
        }
    }

    public static void setClosable(String id, boolean closable) {
        Row r = row(id);
        if (r != null) {
            r.closable = closable;
            r.show();
        }
    }

    /** The action of the cancel mark (null: none). */
    public static void setCancelListener(String id, MouseListener listener) {
        Row r = row(id);
        if (r == null) {
            return;
        }
        // The old listener is detached first, so a replaced cancel action does not also run.
        if (r.cancelListener != null) {
            r.cancel.removeMouseListener(r.cancelListener);
        }
        r.cancelListener = listener;
        if (listener != null) {
            r.cancel.addMouseListener(listener);
        }
    }

    /** Adds (or replaces) the row's action link, e.g. "check again". */
    public static void setAction(String id, MouseListener listener, String label) {
        Row r = row(id);
        if (r == null) {
            return;
        }
        SwingUtilities.invokeLater(() -> {
            if (r.action != null) {
                // Only one action link is kept, at index 0, left of the cancel and close marks.
                r.buttons.remove(r.action);
            }
            r.action = link("<html><u>" + label + "</u></html>");
            r.action.setName("0");
            r.action.addMouseListener(listener);
            r.buttons.add(r.action, 0);
            r.view.revalidate();
        });
        // Adding an action link also makes the row closable.
        r.closable = true;
        r.show();
    }

    /** Takes the job's row away. */
    public static void release(String id) {
        Row r;
        synchronized (rows) {
            // The row leaves the map under the lock first, so later setters on this id do nothing.
            r = rows.remove(id);
        }
        if (r != null) {
            SwingUtilities.invokeLater(() -> {
                panel.remove(r.view);
                refresh();
            });
        }
    }

    /**
     * Re-lays out the panel's parent; this does nothing before the panel is attached.
     */
    private static void refresh() {
        Container parent = panel.getParent();
        if (parent != null) {
            parent.revalidate();
            parent.repaint();
        }
    }
}
