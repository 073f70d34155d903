package app.asr;

import gui.TaskStatus;
import i18n.Messages;
import prefs.PreferenceStore;
import tasks.TaskThread;
import util.FileUtil;
import org.arctime.main.Account;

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
		String mediaId = Account.getInstance().getMedia().identifier();
		String domain = dialog.getRootPane().getName();		//the server's dm, kept there by ServerLoader
		
		JsonObject parameters = new JsonObject();
		parameters.addProperty("domain", domain);
		parameters.addProperty("mid", mediaId);
		parameters.addProperty("eid", dialog.getSelectedEngineName());
		parameters.addProperty("lan", dialog.getLanguageCode());
		parameters.addProperty("gap", dialog.getGap());
		parameters.addProperty("afile", FileUtil.getFile("asr", mediaId+".ogg").getAbsolutePath());
		parameters.addProperty("wait", true);
		if(dialog.getOpusAr() != null)
			parameters.addProperty("opus_ar", dialog.getOpusAr());
		if(dialog.getOpusAb() != null)
			parameters.addProperty("opus_ab", dialog.getOpusAb());
		parameters.addProperty("_pgid_", TaskStatus.create(Messages.TITLE_SHORT_ASR, false, null));
		parameters.addProperty("skipaf", !PreferenceStore.getInstance().alwaysUploadAudio() && TranscribeTask.checkMediaMatch(domain, mediaId));
		
		ShortAsrTask task = new ShortAsrTask(dialog.getSelectedTasks());
		task.setParameters(parameters);
		TranscribeTask upload = new TranscribeTask();
		upload.setParameters(parameters);
		upload.setFollowUp(task);		//starts once the media is on the server
		(new TaskThread(upload)).start();
		return task;
	}
}
