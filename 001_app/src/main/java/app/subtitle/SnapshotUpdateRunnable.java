/*
 * Runs on the event thread through invokeLater and redraws the dialog's preview after a snapshot
 * has been stored.
 */
package app.subtitle;

final class SnapshotUpdateRunnable implements Runnable { private SnapshotThread thread;

    SnapshotUpdateRunnable(SnapshotThread owner) {
        thread = owner;
    }

    @Override
    public final void run() {
        thread.listener.dialog.refreshPreview();
    }
}
