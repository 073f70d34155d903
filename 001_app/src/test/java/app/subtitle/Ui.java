package app.subtitle;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.arctime.main.AppState;

import project.TaskStore;
import subtitle.SrtWriter;

/** Drives the jobs' windows from a test: waits for a shown window, answers its chooser or message box, clicks buttons. */
final class Ui {

    static final String THREE_CUES = "1\n00:00:01,000 --> 00:00:03,000\nFirst line\n\n"
            + "2\n00:00:04,000 --> 00:00:06,500\nSecond line\n\n3\n00:00:07,000 --> 00:00:09,000\nThird line\n";

    /** The project holds the three cues of an SRT file, on lane 1, and no media (an earlier test's may be gone). */
    static void loadThreeCues() {
        if (AppState.instance().media() != null) AppState.instance().setMedia(null);
        TaskStore.getInstance().clear();
        SrtWriter.load(THREE_CUES, 1, 0L);
    }

    static Window await(Predicate<Window> which) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && which.test(w)) return w;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no such window shown");
    }

    @SuppressWarnings("unchecked")
    static <T extends Window> T await(Class<T> type) throws InterruptedException {
        return (T) await(type::isInstance);
    }

    static <T extends Component> T find(Container root, Class<T> type, Predicate<T> which) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && which.test(type.cast(c))) return type.cast(c);
            if (c instanceof Container) {
                T found = find((Container) c, type, which);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the window's button of that text, later on the event thread (the click may open a modal box). */
    static void click(Container root, String text) {
        AbstractButton button = find(root, AbstractButton.class, b -> text.equals(b.getText()));
        SwingUtilities.invokeLater(button::doClick);
    }

    /** Picks file in the next file chooser shown. */
    static void choose(File file) throws InterruptedException {
        Window w = await(x -> find(x, JFileChooser.class, c -> true) != null);
        JFileChooser chooser = find(w, JFileChooser.class, c -> true);
        SwingUtilities.invokeLater(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    /** The message of the next message box shown, which is then closed. */
    static String message() throws InterruptedException {
        Window w = await(x -> find(x, JOptionPane.class, c -> true) != null);
        String text = String.valueOf(find(w, JOptionPane.class, c -> true).getMessage());
        SwingUtilities.invokeLater(w::dispose);
        return text;
    }
}
