/*
 * Once the dialog is shown with loaded, ready media, starts a SnapshotThread so the frame grab
 * runs off the event thread; otherwise nothing is fetched.
 */
package app.subtitle;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import org.arctime.main.AppState;

final class ShownListener extends ComponentAdapter { ExportDialog dialog;

    ShownListener(ExportDialog owner) {
        dialog = owner;
    }

    @Override
    public final void componentShown(ComponentEvent e) {
        if (AppState.instance().media() == null) return;
        if (!AppState.instance().media().isReady()) return;
        // start background task
        SnapshotThread task = new SnapshotThread(this);
        task.start();
    }
 }
