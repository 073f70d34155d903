package app;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import core.Segment;
import project.TaskStore;

/** What the jobs' tests share: the blocks of a lane, a showing window, a component in it, a message box, waiting for a result. */
public final class Jobs {

    public static List<Segment> blocks(int lane) {
        List<Segment> list = new ArrayList<>();
        for (Segment s : new ArrayList<>(TaskStore.getInstance().getSegments())) {
            if (s.lane == lane) {
                list.add(s);
            }
        }
        list.sort((a, b) -> Long.compare(a.start, b.start));
        return list;
    }

    public static <T extends Window> T window(Class<T> type) {
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing()) {
                return type.cast(w);
            }
        }
        return null;
    }

    public static <T> T waitFor(Callable<T> what) throws Exception {
        while (true) {
            T t = what.call();
            if (t != null) {
                return t;
            }
            Thread.sleep(50);
        }
    }

    /** The first component of the type among these and inside them that passes which, or null. */
    public static <T> T find(Component[] components, Class<T> type, Predicate<T> which) {
        for (Component c : components) {
            T found = type.isInstance(c) && which.test(type.cast(c)) ? type.cast(c)
                    : c instanceof Container ? find(((Container) c).getComponents(), type, which) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The message of the next message box shown, which is then closed. */
    public static String message() throws Exception {
        JOptionPane pane = waitFor(() -> find(Window.getWindows(), JOptionPane.class, JOptionPane::isShowing));
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(pane).dispose());
        return String.valueOf(pane.getMessage());
    }
}
