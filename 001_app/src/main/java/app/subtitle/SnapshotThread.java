/*
 * Runs outside the event thread. It grabs a frame from the loaded media at the task store's
 * current position into the dialog's snapshot field, then queues a preview refresh on the event
 * thread. A null frame ends the thread without a redraw.
 */
package app.subtitle;

import javax.swing.SwingUtilities;

import org.arctime.main.AppState;
import project.TaskStore;

final class SnapshotThread extends Thread { ShownListener listener;

    SnapshotThread(ShownListener owner) {
        listener = owner;
    }

    @Override
    public final void run() {
        System.out.println("[XML+PNG] getting snapshot");
        listener.dialog.snapshot = AppState.instance().media().getSnapshot(TaskStore.getInstance().getPosition());
        if (listener.dialog.snapshot == null) return;
        SwingUtilities.invokeLater(new SnapshotUpdateRunnable(this));
    }
 }
