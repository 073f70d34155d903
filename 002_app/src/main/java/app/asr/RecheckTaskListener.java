/*
 * If the clicked component is enabled, queries the task's server status once and releases its
 * status entry when the result is done (2); the name "1" marks the query in progress.
 */
package app.asr;

import gui.TaskStatus;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class RecheckTaskListener extends MouseAdapter {

  private TranscribeTask task;

  RecheckTaskListener(TranscribeTask task) {
    this.task = task;
  }

  @Override
  public void mouseClicked(MouseEvent event) {
    if (event.getComponent().isEnabled()) {
      event.getComponent().setName("1");
      if (TranscribeTask.queryTaskStatus(task.getParams().get("domain").getAsString(), task.taskId, 0, true)[0] == 2) {
        TaskStatus.release(task.pgid);
      }
      event.getComponent().setName("0");
    }
  }
}
