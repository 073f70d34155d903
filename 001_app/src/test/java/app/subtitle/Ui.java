package app.subtitle;

import static app.Jobs.find;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.arctime.main.AppState;

import project.TaskStore;
import subtitle.SrtWriter;

/** Drives the jobs' windows from a test: waits for a shown window, answers its chooser, clicks buttons. */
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

    /** Clicks the window's button of that text, later on the event thread (the click may open a modal box). */
    static void click(Container root, String text) {
        AbstractButton button = find(root.getComponents(), AbstractButton.class, b -> text.equals(b.getText()));
        SwingUtilities.invokeLater(button::doClick);
    }

    /** Picks file in the next file chooser shown. */
    static void choose(File file) throws InterruptedException {
        Window w = await(x -> find(x.getComponents(), JFileChooser.class, c -> true) != null);
        JFileChooser chooser = find(w.getComponents(), JFileChooser.class, c -> true);
        SwingUtilities.invokeLater(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }
}
