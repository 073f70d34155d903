package worker;

import ui.ProgressDialog;

/** Shows the progress dialog full for a moment, then closes it. */
public final class ProgressUpdater extends Thread {

    private final ProgressDialog dialog;

    public ProgressUpdater(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.setProgress(100);
        try {
            sleep(600);
        } catch (InterruptedException e) {
            // close now
        }
        dialog.dispose();
    }
}
