package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class TaskStatusTest {

    @Test
    public void keepsEachJobsStateUntilReleased() {
        String a = TaskStatus.create("-", false, null);
        String b = TaskStatus.createTask("Align", false, null);
        assertNotEquals(a, b);
        TaskStatus.setMessage(a, "Queued");
        TaskStatus.setText(b, "Uploading");
        TaskStatus.setStage(a, 1);
        assertEquals("Queued", TaskStatus.getText(a));
        assertEquals(1, TaskStatus.getStage(a));
        TaskStatus.release(a);
        assertNull(TaskStatus.getText(a));
        assertEquals("Uploading", TaskStatus.getText(b));
        TaskStatus.close(b);
        TaskStatus.setText(b, "ignored after close");
        assertNull(TaskStatus.getText(b));
    }
}
