package app.asr;

import gui.TaskStatus;
import i18n.Labels;
import prefs.PreferenceStore;
import tasks.TaskThread;
import util.FileUtil;
import org.arctime.main.Account;

import com.google.gson.JsonObject;

/*
 * Whole-file speech recognition: the dialog, then the upload task with its choices
 */
public final class TranscribeThread extends Thread {
	@Override
	public void run() {
		AsrDialog2 dialog = new AsrDialog2();
		dialog.setVisible(true);
		start(dialog);
	}

	static TranscribeTask start(AsrDialog2 dialog) {
		if(dialog.getMode() != 0)
			return null;
		String mediaId = Account.getInstance().getMedia().identifier();
		String domain = dialog.getRootPane().getName();		//the server's dm, kept there by ServerLoadThread
		
		JsonObject parameters = new JsonObject();
		parameters.addProperty("domain", domain);
		parameters.addProperty("mid", mediaId);
		parameters.addProperty("eid", dialog.getSelectedEngineName());
		parameters.addProperty("lan", dialog.getSelectedLanguage());
		parameters.addProperty("afile", FileUtil.getFile("asr", mediaId+".ogg").getAbsolutePath());
		parameters.addProperty("wait", false);
		if(dialog.getOpusArchive() != null)
			parameters.addProperty("opus_ar", dialog.getOpusArchive());
		if(dialog.getOpusAb() != null)
			parameters.addProperty("opus_ab", dialog.getOpusAb());
		parameters.addProperty("_pgid_", TaskStatus.create(Labels.productName, false, null));
		parameters.addProperty("skipaf", !PreferenceStore.getInstance().alwaysUploadAudio() && TranscribeTask.checkMediaMatch(domain, mediaId));
		
		TranscribeTask task = new TranscribeTask();
		task.setParameters(parameters);
		(new TaskThread(task)).start();
		return task;
	}
}
