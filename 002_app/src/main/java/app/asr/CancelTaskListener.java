/*
 * Click handler that sets the transcription task's cancelled flag, ending its polling loop, and
 * releases the task's status entry.
 */
package app.asr;

import gui.TaskStatus;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CancelTaskListener extends MouseAdapter {

  private TranscribeTask task;

  CancelTaskListener(TranscribeTask task) {
    this.task = task;
  }

  @Override
  public void mouseClicked(MouseEvent event) {
    task.cancelled = true;
    TaskStatus.release(task.pgid);
  }
}
