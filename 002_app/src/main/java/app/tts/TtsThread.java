package app.tts;

import core.Segment;
import gui.TaskStatus;
import i18n.Labels;
import project.TaskStore;
import ui.DialogParent;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.io.FileUtils;

/*
 * Text to speech from the Tools menu (as AlignThread does for alignment): the dialog's OK result becomes TtsUploadTasks.
 * Without blocks, VoiceTimingDialog's text is voiced from its start time; with blocks, TtsVoiceDialog voices each block.
 */
public final class TtsThread extends Thread {
	private final ArrayList blocks;

	public TtsThread(ArrayList blocks) {
		this.blocks = blocks;
	}

	@Override
	public void run() {
		if(blocks != null) {
			TtsVoiceDialog dialog = new TtsVoiceDialog(blocks);
			dialog.setVisible(true);	// modal
			if(dialog.getMode() == 0)
				voice(dialog);
			return;
		}
		VoiceTimingDialog dialog = new VoiceTimingDialog();
		CountDownLatch latch = new CountDownLatch(1);
		dialog.setLatch(latch);
		dialog.setVisible(true);
		try {
			latch.await();
		} catch(InterruptedException e) {
			return;
		}
		if(dialog.getState() == 0)
			task(dialog.getSubtitleText(), dialog.getActiveName(), dialog.getRootPane().getName(), dialog.isTtsSelected() ? 0 : 1, dialog.getDuration(), dialog.getStartTime(), Labels.ttsTiming).start();
	}

	/** The task voicing the text's lines from astart; atype 1 stretches them to alength. */
	static TtsUploadTask task(String text, String vid, String domain, int atype, long alength, long astart, String title) {
		JsonObject parameters = new JsonObject();
		parameters.addProperty("text", text);
		parameters.addProperty("vid", vid);
		parameters.addProperty("domain", domain);
		parameters.addProperty("atype", atype);
		parameters.addProperty("alength", alength);
		parameters.addProperty("astart", astart);
		parameters.addProperty("_pgid_", TaskStatus.create(title, false, null));
		TtsUploadTask bt = new TtsUploadTask();
		bt.setParameters(parameters);
		return bt;
	}

	/** One task per block, fitted to the block; the voice block it adds (lane 0) gives the block its audio
	 * (Replace), or stays beside it (Add; without "keep the text" the block goes). */
	static void voice(TtsVoiceDialog dialog) {
		ArrayList<Segment> before = new ArrayList<>(TaskStore.getInstance().getSegments());
		for(Object o : dialog.getVoiceList()) {
			Segment block = (Segment) o;
			String text = block.getText(true, " ").trim();
			TtsUploadTask bt = task(text, dialog.getSelectedVoiceId(), dialog.getRootPane().getName(), 1, block.end - block.start, block.start, Labels.ttsTitle);
			new Thread(() -> {
				bt.run();
				synchronized(TaskStore.class) {
					for(Segment s : new ArrayList<>(TaskStore.getInstance().getSegments())) {
						if(s.lane == 0 && s.start == block.start && s.hasAudio() && !before.contains(s) && s.getText(false, " ").equals(text)) {
							if(dialog.isSideSelected())
								take(block, s);
							else if(!dialog.isCheckboxSelected())
								TaskStore.getInstance().getSegments().remove(block);
							DialogParent.get().refresh();
							return;
						}
					}
				}
			}).start();
		}
	}

	/** The block takes the voice block's audio; the voice block goes. */
	private static void take(Segment block, Segment voice) {
		try {
			FileUtils.copyFile(voice.getAudioFile(false), block.getAudioFile(true));
			block.setHasAudio(true);
			block.setAudioChanged(true);
			block.setAudioLength(voice.getAudioLength());
			byte[] energy = audio.WaveformReader.read(block.getAudioFile(false), block.getWaveformCache(false, null));
			if(energy != null)
				block.setWaveform(energy);
			TaskStore.getInstance().getSegments().remove(voice);
		} catch(java.io.IOException e) {
			gui.Logger.log(e.getMessage());
		}
	}
}
