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
		String domain = dialog.getRootPane().getName();		//the server's dm, kept there by ServerLoadThread
		TranscribeTask task = new TranscribeTask();
		task.setParameters(parameters(domain, dialog.getSelectedEngineName(), dialog.getSelectedLanguage(),
				dialog.getOpusArchive(), dialog.getOpusAb(), false, Labels.productName));
		(new TaskThread(task)).start();
		return task;
	}

	/**
	 * The upload's parameters: the media's audio (not sent again when the server has it, unless always uploaded) for
	 * the engine and language, waiting for the result or not, under a new progress row of that title
	 */
	static JsonObject parameters(String domain, String eid, String lan, String opusAr, String opusAb, boolean wait, String title) {
		String mediaId = Account.getInstance().getMedia().identifier();
		JsonObject parameters = new JsonObject();
		parameters.addProperty("domain", domain);
		parameters.addProperty("mid", mediaId);
		parameters.addProperty("eid", eid);
		parameters.addProperty("lan", lan);
		parameters.addProperty("afile", FileUtil.getFile("asr", mediaId+".ogg").getAbsolutePath());
		parameters.addProperty("wait", wait);
		if(opusAr != null)
			parameters.addProperty("opus_ar", opusAr);
		if(opusAb != null)
			parameters.addProperty("opus_ab", opusAb);
		parameters.addProperty("_pgid_", TaskStatus.create(title, false, null));
		parameters.addProperty("skipaf", !PreferenceStore.getInstance().alwaysUploadAudio() && TranscribeTask.checkMediaMatch(domain, mediaId));
		return parameters;
	}
}
