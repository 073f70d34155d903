/*
 * When the dialog first opens, starts the server load and the help-icon blink as two separate
 * threads, both reaching the dialog through this listener's dialog field.
 */
package app.asr;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowOpenListener2 extends WindowAdapter {

    AsrDialog2 dialog;

    WindowOpenListener2(AsrDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowOpened(WindowEvent e) {
        new ServerLoadThread(this).start();
        new BlinkThread(this).start();
    }
}
