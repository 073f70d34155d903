package app.asr;

import i18n.Messages;
import tasks.TaskThread;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import javax.swing.JOptionPane;

/*
 * Speech recognition of blocks: the dialog, then the media to the server (unless it is there) and the blocks' task
 */
public final class ShortAsrThread extends Thread {
	private final ArrayList selected;

	public ShortAsrThread(ArrayList selected) {
		this.selected = selected;
	}

	@Override
	public void run() {
		AsrDialog dialog = new AsrDialog(selected);
		dialog.setVisible(true);
		start(dialog);
	}

	static ShortAsrTask start(AsrDialog dialog) {
		if(dialog.getResult() != JOptionPane.OK_OPTION || dialog.getSelectedTasks() == null || dialog.getSelectedTasks().isEmpty())
			return null;
		String domain = dialog.getRootPane().getName();		//the server's dm, kept there by ServerLoader
		JsonObject parameters = TranscribeThread.parameters(domain, dialog.getSelectedEngineName(), dialog.getLanguageCode(),
				dialog.getOpusAr(), dialog.getOpusAb(), true, Messages.TITLE_SHORT_ASR);
		parameters.addProperty("gap", dialog.getGap());
		ShortAsrTask task = new ShortAsrTask(dialog.getSelectedTasks());
		task.setParameters(parameters);
		TranscribeTask upload = new TranscribeTask();
		upload.setParameters(parameters);
		upload.setFollowUp(task);		//starts once the media is on the server
		(new TaskThread(upload)).start();
		return task;
	}
}
