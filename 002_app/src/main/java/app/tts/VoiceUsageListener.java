/*
 * Mouse handler that, on click, copies the project's current position from the task store into the
 * voice timing dialog's end field.
 */
package app.tts;

import project.TaskStore;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class VoiceUsageListener extends MouseAdapter {
    private VoiceTimingDialog dialog;

    VoiceUsageListener(VoiceTimingDialog voiceTimingDialog) {
        this.dialog = voiceTimingDialog;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        dialog.endField.setValue(TaskStore.getInstance().getPosition());
    }
}
