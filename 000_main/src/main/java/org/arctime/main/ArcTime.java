/*
 * Builds the main window: the script text area above the timeline in a vertical split, a status
 * line below, and File, Export and Tools menus whose entries other classes install. Opening an SRT
 * file replaces the project's blocks; opening media probes it, stretches the timeline and lays it
 * out again. The static mainFrame and status are what other classes use as dialog parent and log
 * line, and mainFrame stays null until the constructor runs. main builds the window on the event
 * thread, then opens each argument by its extension.
 */
package org.arctime.main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FileUtils;

import app.i18n.CoreStrings;
import app.i18n.UiStrings;
import events.Bus;
import events.TextEntry;
import project.TaskStore;
import subtitle.SrtWriter;
import ui.ConfigCache;
import ui.DialogParent;

/** The start: the main window with the script text, the timeline of subtitle blocks and the menus of the jobs. */
public class ArcTime extends JFrame {

    public static JFrame mainFrame;
    public static final JMenu fileMenu = new JMenu("File");
    public static final JMenu exportMenu = new JMenu("Export");
    public static final JMenu toolsMenu = new JMenu("Tools");
    public static final JLabel status = new JLabel(" ");

    public ArcTime() {
        super("ArcTime");
        // Set first, so dialogs raised while the menus and panels are built already have this
        // window as parent.
        mainFrame = this;
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        JMenuItem openSrt = new JMenuItem(CoreStrings.srtFile);
        openSrt.addActionListener(e -> choose(new FileNameExtensionFilter("SRT", "srt"), this::openSrt));
        JMenuItem openMedia = new JMenuItem(UiStrings.loadVideoMessage);
        openMedia.addActionListener(e -> choose(new FileNameExtensionFilter(UiStrings.avFile,
                "wav", "mp3", "m4a", "aac", "flac", "ogg", "mp4", "mov", "mkv", "avi", "webm"), this::openMedia));
        fileMenu.add(openSrt);
        fileMenu.add(openMedia);
        JMenuBar bar = new JMenuBar();
        bar.add(fileMenu);
        bar.add(exportMenu);
        bar.add(toolsMenu);
        app.subtitle.ExportMenu.install(exportMenu);
        app.subtitle.ToolsMenu.install(toolsMenu);
        app.ToolsMenu.install(toolsMenu);
        setJMenuBar(bar);
        // The top pane holds the script text area and the bottom pane the timeline panel, each
        // scrollable.
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                new JScrollPane(ConfigCache.getInstance().store.area), new JScrollPane(DialogParent.get()));
        // The top pane gets 40% of any extra height when the window is resized.
        split.setResizeWeight(0.4);
        add(split, BorderLayout.CENTER);
        add(status, BorderLayout.SOUTH);
        // Counts the lines of the new script text; split drops trailing empty strings, so "a\nb\n"
        // gives 2.
        Bus.subscribe(e -> {
            if (e instanceof TextEntry) status.setText(((TextEntry) e).newValue.split("\n").length + " lines of script text");
        });
        DialogParent.get().refresh();
        setSize(new Dimension(1000, 650));
        setLocationRelativeTo(null);
    }

    /**
     * A null last file starts the chooser in the platform's default folder; the open action runs
     * only on approval, so cancelling changes nothing.
     */
    private void choose(FileNameExtensionFilter filter, java.util.function.Consumer<File> open) {
        JFileChooser chooser = new JFileChooser(AppState.instance().getFile());
        chooser.setFileFilter(filter);
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            open.accept(chooser.getSelectedFile());
        }
    }

    /** Replaces the project's blocks by the cues of an SRT file, on lane 1. */
    public void openSrt(File file) {
        try {
            String srt = FileUtils.readFileToString(file, StandardCharsets.UTF_8);
            // The file is read before the clear, so a failed read leaves the current blocks
            // untouched; after it, the cues replace the blocks rather than joining them.
            TaskStore.getInstance().clear();
            int count = SrtWriter.load(srt, 1, 0L);
            // Recorded only after a successful load, so later choosers start in this file's
            // folder.
            AppState.instance().setFile(file);
            status.setText(CoreStrings.srtImported1 + " " + count + " " + CoreStrings.srtImported2);
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, UiStrings.errorOpenMessage + ": " + file);
        }
    }

    public void openMedia(File file) {
        try {
            Media media = new Media(file);
            AppState.instance().setMedia(media);
            // The timeline only grows: its length becomes the media length plus 10 s when that is
            // longer, e.g. 125,400 ms gives 135 s.
            TaskStore.getInstance().lengthSeconds = Math.max(TaskStore.getInstance().lengthSeconds, (int) (media.getDuration() / 1000) + 10);
            // Needed so the panel picks up the new preferred width.
            DialogParent.get().refresh();
            status.setText(media.description());
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, UiStrings.errorOpenMessage + ": " + file);
        }
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            ArcTime window = new ArcTime();
            window.setVisible(true);
            for (String arg : args) {
                // The extension check ignores case; every other argument is treated as media and
                // shows an error if it cannot be probed.
                if (arg.toLowerCase().endsWith(".srt")) window.openSrt(new File(arg));
                else window.openMedia(new File(arg));
            }
        });
    }
}
