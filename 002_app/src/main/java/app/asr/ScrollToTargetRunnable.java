/*
 * Scrolls the dialog parent so the bounds of the task's current segment become visible.
 */
package app.asr;

import ui.DialogParent;

final class ScrollToTargetRunnable implements Runnable {

  private ShortAsrTask self;

  ScrollToTargetRunnable(ShortAsrTask task) {
    this.self = task;
  }

  @Override
  public void run() {
    DialogParent.get().scrollRectToVisible(self.current.getBounds());
  }
}
