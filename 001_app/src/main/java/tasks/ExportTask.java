package tasks;

import java.awt.Window;

import javax.swing.SwingUtilities;

/** Closes a dialog from a thread of its own (the dialog may be modal or shown by a job's thread). */
public final class ExportTask extends Thread {

    private final Window window;

    public ExportTask(Window window) {
        this.window = window;
    }

    @Override
    public void run() {
        SwingUtilities.invokeLater(window::dispose);
    }
}
