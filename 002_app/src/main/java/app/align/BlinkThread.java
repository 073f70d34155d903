/*
 * Flashes the dialog's help icon. After 500 ms it alternates the foreground between the accent and
 * highlight colours four times at 200 ms steps, ending on highlight about 1.9 s after start.
 */
package app.align;

import ui.UiColors;

final class BlinkThread extends Thread {
	private DialogWindowListener windowListener;

	BlinkThread(DialogWindowListener windowListener) {
		this.windowListener = windowListener;
	}

	@Override
	public void run() {
		// An interrupt ends the flashing early, leaving whichever colour was set last.
		try {
			Thread.sleep(500L);
			this.windowListener.dialog.helpLink.setForeground(UiColors.accent);
			Thread.sleep(200L);
			this.windowListener.dialog.helpLink.setForeground(UiColors.highlight);
			Thread.sleep(200L);
			this.windowListener.dialog.helpLink.setForeground(UiColors.accent);
			Thread.sleep(200L);
			this.windowListener.dialog.helpLink.setForeground(UiColors.highlight);
			Thread.sleep(200L);
			this.windowListener.dialog.helpLink.setForeground(UiColors.accent);
			Thread.sleep(200L);
			this.windowListener.dialog.helpLink.setForeground(UiColors.highlight);
			Thread.sleep(200L);
			this.windowListener.dialog.helpLink.setForeground(UiColors.accent);
			Thread.sleep(200L);
			this.windowListener.dialog.helpLink.setForeground(UiColors.highlight);
		} catch (InterruptedException e) {
		}
	}
}
