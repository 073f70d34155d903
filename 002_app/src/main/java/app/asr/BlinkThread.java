/*
 * Flashes the help icon to draw attention. After a 500 ms pause it switches helpLabel four times
 * between the highlight and plain colors, 200 ms apart, and ends on plain. An interrupt stops it
 * early and leaves whatever color was last set.
 */
package app.asr;

import ui.UiColors;

final class BlinkThread extends Thread {

    private WindowOpenListener2 listener;

    BlinkThread(WindowOpenListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            sleep(500);
            listener.dialog.helpLabel.setForeground(UiColors.highlight);
            sleep(200);
            listener.dialog.helpLabel.setForeground(UiColors.plain);
            sleep(200);
            listener.dialog.helpLabel.setForeground(UiColors.highlight);
            sleep(200);
            listener.dialog.helpLabel.setForeground(UiColors.plain);
            sleep(200);
            listener.dialog.helpLabel.setForeground(UiColors.highlight);
            sleep(200);
            listener.dialog.helpLabel.setForeground(UiColors.plain);
            sleep(200);
            listener.dialog.helpLabel.setForeground(UiColors.highlight);
            sleep(200);
            listener.dialog.helpLabel.setForeground(UiColors.plain);
        } catch (InterruptedException ex) {
            // stop blinking
        }
    }
}
