/*
 * Runs one automatic alignment request. It checks sign-in, configuration and that media is loaded,
 * then shows AlignDialog modally. On confirmation it builds the JSON parameters for an
 * AlignUploadTask and runs that task on a TaskThread. Each failed check ends the thread before the
 * dialog opens.
 */
package app.align;

import security.Crypto;
import debug.DebugFlags;
import i18n.Messages;
import prefs.PreferenceStore;
import tasks.TaskThread;
import ui.ConfigCache;
import gui.Logger;
import gui.TaskStatus;
import core.BackgroundTask;
import util.FileUtil;
import org.arctime.main.Account;

import com.google.gson.JsonObject;

import javax.swing.JOptionPane;

import org.apache.commons.lang3.StringUtils;

/*
 * 自动打轴线程
 */
public final class AlignThread extends Thread {
	@Override
	public void run() {
		if(!Crypto.isSignedIn(true))
			return;
		
		if(StringUtils.isBlank(ConfigCache.getInstance().store.current())) {
			Logger.show(Messages.settingMissing);
			return;
		}
		
		if(Account.getInstance().getMedia() == null || !Account.getInstance().getMedia().isReady()) {
			Logger.show(Messages.noMediaLoaded);
			return;
		}
		
		AlignDialog dialog = new AlignDialog();
		// Blocks here until the dialog is disposed, because the dialog is modal.
		dialog.setVisible(true);
		if(dialog.getResult() == JOptionPane.OK_OPTION)
		{
			String mediaId = Account.getInstance().getMedia().identifier();
			
			JsonObject parameters = new JsonObject();
			parameters.add("server", dialog.getChosenServer());
			parameters.addProperty("lan", dialog.getLanguage());
			parameters.addProperty("mid", mediaId);
			// The audio file path lies in the align folder and is named after the media identifier
			// with an .ogg extension.
			parameters.addProperty("afile", FileUtil.getFile("align", mediaId+".ogg").getAbsolutePath());
			parameters.addProperty("wait", false);
			if(dialog.getChosenServer().has("opus_ar"))		//the opus_ar and opus_ab for align task are taken from the server entry
				parameters.addProperty("opus_ar", dialog.getChosenServer().get("opus_ar").getAsString());
			if(dialog.getChosenServer().has("opus_ab"))
				parameters.addProperty("opus_ab", dialog.getChosenServer().get("opus_ab").getAsString());
			
			// The task is registered with TaskStatus under the alignment title, and the value it
			// returns travels with the parameters.
			parameters.addProperty("_pgid_", TaskStatus.create(Messages.alignTaskTitle, false, null));
			
			// skipaf is always false when the preference forces uploads. Otherwise it takes
			// checkMedia's answer for the chosen server's dm address and this media identifier.
			if(PreferenceStore.getInstance().alwaysUploadAudio())
				parameters.addProperty("skipaf", false);
			else {
				boolean skipAF = AlignUploadTask.checkMedia(dialog.getChosenServer().get("dm").getAsString(), mediaId);
				parameters.addProperty("skipaf", skipAF);
				if(skipAF && DebugFlags.isEnabled()) {
					System.err.println("[Align] audio already on server");
				}
			}
						
			AlignUploadTask bt = new AlignUploadTask();
			((BackgroundTask) bt).setParameters(parameters);
			(new TaskThread(bt)).start();
		}
	}
}
