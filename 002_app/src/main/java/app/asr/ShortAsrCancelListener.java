/*
 * On click, sets the shared aborted flag that the short-recognition loop checks before each
 * segment, stopping the remaining submissions.
 */
package app.asr;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ShortAsrCancelListener extends MouseAdapter {

  private ShortAsrTask self;

  ShortAsrCancelListener(ShortAsrTask task) {
    super();
    this.self = task;
  }

  @Override
  public void mouseClicked(MouseEvent event) {
    ShortAsrTask.aborted = true;
  }
}
