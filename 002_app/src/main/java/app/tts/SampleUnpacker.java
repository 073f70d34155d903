/*
 * Downloads the voice-sample zip named by the "sample" URL in the task data and extracts it into
 * the folder holding it. Each extracted .ogg is then converted to a .wav at its probed sample
 * rate, and the callback is called. If the zip already exists on disk, the download and extraction
 * are skipped and the callback fires at once.
 */
package app.tts;

import java.io.File;
import java.io.IOException;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import org.apache.commons.io.FileUtils;

public final class SampleUnpacker extends core.BackgroundTask {
	private LoadCallback callback;

	public final void setCallback(LoadCallback callback) {
		this.callback = callback;
	}

	public final void run() {
		if(this.getData() == null) {
			return;
		}
		String sample_url = this.getData().get("sample").getAsString();
		// A leading "~~" is replaced by a configured value before the URL is used.
		if(sample_url.startsWith("~~")) {
			sample_url = sample_url.replace("~~", app.i18n.AppConfig.get("na.cfm"));
		}
		File f = util.FileUtil.getFile("tts", sample_url.substring(sample_url.lastIndexOf("/")));
		if(f.exists()) {
			System.out.println("samples exists");
			if(callback != null) {
				callback.onLoaded();
			}
			return;
		}
		File tts_sub_path = f.getParentFile();
		tts_sub_path.mkdirs();
		// If the download fails, nothing more happens and the callback is not called.
		boolean success = util.FileUtil.download(sample_url, f);
		if(success) {
			// clear ogg files
			File[] old_ls = tts_sub_path.listFiles(new OggFileFilter(this));
			for(File old_f : old_ls) {
				FileUtils.deleteQuietly(old_f);
			}
			// unzip
			ZipFile zipFile = new ZipFile(f);
			try {
				if(!entriesInsideDir(zipFile, tts_sub_path)) {
					throw new ZipException("zip entry outside of target folder");
				}
				zipFile.extractAll(tts_sub_path.getAbsolutePath());
				// convert ogg samples
				File[] new_ls = tts_sub_path.listFiles(new OggFileFilter(this));
				for(File new_f : new_ls) {
					String new_out = new_f.getAbsolutePath().replace(".ogg", ".wav");
					int prob_rate = audio.AudioInfo.getSampleRate(new_f);
					if(prob_rate == 0) {
						prob_rate = 16000;
					}
					boolean res = media.AudioConverter.convert(new_f.getAbsolutePath(), new_out, Integer.toString(prob_rate));
					if(res) {
						System.out.println(new_out);
					}
				}
				if(callback != null) {
					callback.onLoaded();
				}
			} catch (ZipException e) {
				System.out.println("[TTS] Unzip failed");
			}
		}
	}

	/**
	 * Resolves each entry against dir and compares canonical paths. A target must equal base or
	 * start with base plus the separator, so with base /data/tts an entry resolving to
	 * /data/tts2/x is rejected. An IOException also gives false.
	 */
	private static boolean entriesInsideDir(ZipFile zipFile, File dir) throws ZipException {
		try {
			String base = dir.getCanonicalPath();
			String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
			for(FileHeader header : zipFile.getFileHeaders()) {
				String target = new File(dir, header.getFileName()).getCanonicalPath();
				if(!target.equals(base) && !target.startsWith(basePrefix)) {
					return false;
				}
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

}
