/*
 * Adds the Tools menu items, each running its action later on the event thread. The three
 * recognition items and the VAD test first check that media is loaded and ready, showing a message
 * and doing nothing otherwise. The alignment and speech items start without that check. Items that
 * act on a selection take a copy of the timeline selection at click time.
 */
package app;

import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import app.align.AlignThread;
import app.align.VadTestDialog;
import app.asr.LocalAsrLauncher;
import app.asr.ShortAsrThread;
import app.asr.TranscribeThread;
import app.tts.TtsThread;
import gui.Logger;
import i18n.Labels;
import i18n.Messages;
import org.arctime.main.Account;
import ui.DialogParent;

/** The Tools menu items of part 002; the main window installs them when this part is in the build. */
public final class ToolsMenu {

    public static void install(JMenu menu) {
        menu.add(item(Labels.productName, () -> {
            if (media()) {
                new TranscribeThread().start();
            }
        }));
        menu.add(item(Labels.speechRecognition, () -> {
            if (media()) {
                new ShortAsrThread(selected()).start();
            }
        }));
        menu.add(item(Labels.localRecognition, () -> {
            if (media()) {
                LocalAsrLauncher.start2(selected());
            }
        }));
        menu.addSeparator();
        menu.add(item(Labels.alignAction, () -> new AlignThread().start()));
        menu.add(item(Labels.vadTest, () -> {
            if (media()) {
                new VadTestDialog().setVisible(true);
            }
        }));
        menu.addSeparator();
        // Passes null instead of a selection, unlike the next item.
        menu.add(item(Labels.ttsTiming, () -> new TtsThread(null).start()));
        menu.add(item(Labels.ttsTitle, () -> new TtsThread(selected()).start()));
    }

    private static JMenuItem item(String label, Runnable action) {
        JMenuItem item = new JMenuItem(label);
        // Deferred with invokeLater, so the listener returns before the action runs.
        item.addActionListener(e -> SwingUtilities.invokeLater(action));
        return item;
    }

    /** The blocks selected on the timeline. */
    static ArrayList selected() {
        // A copy, so a started thread is not affected by later changes to the selection.
        return new ArrayList(DialogParent.get().getSelection());
    }

    private static boolean media() {
        // Both null media and media that is not yet ready are refused.
        if (Account.getInstance().getMedia() == null || !Account.getInstance().getMedia().isReady()) {
            Logger.show(Messages.noMediaLoaded);
            return false;
        }
        return true;
    }
}
