/*
 * Submits text to a server for speech synthesis, then polls until the job finishes, fails, is
 * cancelled or runs out of attempts, reporting progress on a TaskStatus page. run posts the text
 * and writes the page id and returned task id back into the task's JSON data. It then loops over
 * pollStatus, which builds its request from that same data. pollStatus returns a {code, detail}
 * pair and, on success, downloads the audio and imports the timed segments into the project.
 * CancelClickListener and StatusRefreshListener share this task's cancelled flag and page id.
 */
package app.tts;

import ui.DialogParent;
import gui.Logger;
import core.Segment;
import gui.TaskStatus;

import com.google.gson.JsonObject;

import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.StringUtils;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.fluent.Request;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import org.arctime.main.Account;

public final class TtsUploadTask extends core.BackgroundTask {
	/**
	 * Set by CancelClickListener and checked once per loop iteration, so a cancel takes effect
	 * after the current sleep and poll.
	 */
	boolean cancelled = false;
	private String taskId;
	private core.BackgroundTask task = null;
	/**
	 * Reused from the "_pgid_" data key when present, so a rerun keeps the same page; pollStatus
	 * also reads the id from there.
	 */
	String pageId = null;

	public final void run() {
		if(this.getData() == null) {
			return;
		}
		if(this.getData().has("_pgid_")) {
			pageId = this.getData().get("_pgid_").getAsString();
		}
		// A newly created page id is stored in the data so that pollStatus and later runs can find
		// it.
		if(pageId == null) {
			pageId = TaskStatus.create("-", false, null);
			this.getData().addProperty("_pgid_", pageId);
		}
		TaskStatus.setText(pageId, i18n.Messages.ttsUploading);
		TaskStatus.setProgress(pageId, -1);
		TaskStatus.setState(pageId, 0);
		try{
			List<NameValuePair> formParams = new ArrayList<>();
			formParams.add(new BasicNameValuePair("text", this.getData().get("text").getAsString()));
			formParams.add(new BasicNameValuePair("vid", this.getData().get("vid").getAsString()));
			if(Account.getInstance().getMachine() != null) {
				formParams.add(new BasicNameValuePair("mfp", Account.getInstance().getMachine().getFingerprint()));
			}
			try {
				String flg = prefs.PreferenceStore.Preferences.get("net.flag", "");
				if(!flg.trim().equals("")) {
					formParams.add(new BasicNameValuePair("sendflag", flg));
				}
			} catch(Exception e) {
			}
			// r is a random value sent in the form and mixed into the signature, so the sign
			// header differs for each request.
			String r = new StringBuilder("d").append(Math.random()).toString();
			formParams.add(new BasicNameValuePair("r", r));
			// The signature is the SHA-1 hex of uid, vid, r and a configured value, joined in that
			// order.
			String s = DigestUtils.sha1Hex(new StringBuilder(String.valueOf(security.Crypto.getUid())).append(this.getData().get("vid").getAsString()).append(r).append(app.i18n.AppConfig.get("tk13b")).toString());
			HttpEntity entity = new UrlEncodedFormEntity(formParams, "UTF-8");
			HttpResponse res = Request.Post(new StringBuilder(this.getData().get("domain").getAsString()).append("tts/do").toString()).
					userAgent(client.AgentInfo.userAgent()).addHeader("client-lang", i18n.AppConstants.clientLang).addHeader("uid", security.Crypto.getUid()).addHeader("sign", s).body(entity).execute().returnResponse();
			System.err.println(Arrays.toString(res.getAllHeaders()));
			// A notice header carries Base64 UTF-8 text shown as an error dialog; the task goes on
			// afterwards unless notice-and-abort is also present.
			if(res.containsHeader("notice")) {
				String notice = StringUtils.newStringUtf8(Base64.decodeBase64(res.getFirstHeader("notice").getValue()));
				JOptionPane.showMessageDialog(DialogParent.getFrame(), notice, i18n.AppConstants.appTitle, JOptionPane.ERROR_MESSAGE);
				if(res.containsHeader("notice-and-abort")) {
					TaskStatus.release(pageId);
					return;
				}
			}
			// Only a success header with the exact value "1" counts; a missing header also fails.
			// On failure the message stays visible for 2 seconds before the page is released.
			if(!res.containsHeader("success") || !"1".equals(res.getFirstHeader("success").getValue())) {
				String errmsg = "";
				if(res.containsHeader("errmsg")) {
					errmsg = new StringBuilder(" (").append(res.getFirstHeader("errmsg")).append(")").toString();
				}
				TaskStatus.setText(pageId, new StringBuilder(String.valueOf(i18n.Messages.ttsRequestFailed)).append(errmsg).toString());
				TaskStatus.setBusy(pageId, false);
				TaskStatus.setClosable(pageId, true);
				TaskStatus.setState(pageId, 1);
				this.sleep(2000);
				TaskStatus.release(pageId);
				return;
			}
			if(debug.DebugFlags.isEnabled()) {
				System.err.println("[TTS] upload success");
			}
			Account.getInstance().setTasksPending(true);
			// The task id must be in the data because pollStatus builds its query from "tid";
			// without it every poll throws and reports -999.
			if(res.containsHeader("tid")) {
				taskId = res.getFirstHeader("tid").getValue();
				this.getData().addProperty("tid", taskId);
				TtsUploadTask.addNewTtsTask(this);
				if(debug.DebugFlags.isEnabled()) {
					System.err.println(new StringBuilder("[TTS] task id ").append(taskId).toString());
				}
			} else {
				System.err.println("[TTS] no task id!");
			}
			// handle response
			TaskStatus.setCancelListener(pageId, new CancelClickListener(this));
			TaskStatus.setText(pageId, i18n.Messages.ttsSubmitted);
			TaskStatus.setBusy(pageId, true);
			// The first wait is 1500 ms and later waits are 5000 ms. With max 240, sleeps add up
			// to about 1.5 + 239 × 5 = 1196.5 seconds before giving up, unless an estimate raises
			// max.
			int sleep = 1500;
			int[] status = new int[2];
			int count = 0;
			int max = 240;
			while(count < max && !cancelled) {
				sleep(sleep);
				if(sleep < 5000) {
					sleep = 5000;
				}
				status = pollStatus(this.getData(), true);
				// A network error (-999) gets one immediate retry before it is handled as a
				// failure.
				if(status[0] == -999) {
					status = pollStatus(this.getData(), true);
				}
				if(status[0] == 2) {
					TaskStatus.setCancelListener(pageId, (MouseListener)null);
					TaskStatus.setBusy(pageId, false);
					TaskStatus.setState(pageId, 3);
					TaskStatus.setText(pageId, i18n.Messages.ttsFinished);
					TaskStatus.release(pageId);
					break;
				} else if(status[0] == 1000) {
					TaskStatus.setText(pageId, new StringBuilder(String.valueOf(i18n.Messages.QUEUE_POSITION)).append(status[1]).toString());
				} else if(status[0] < 0) {
					if(status[0] == -999) {
						TaskStatus.setText(pageId, i18n.Messages.NETWORK_ERROR);
					} else if(status[0] == -200) {
						switch(status[1]) {
							case -1: 
								TaskStatus.setText(pageId, new StringBuilder(String.valueOf(i18n.Messages.ttsFailed)).append(": ").append(i18n.Messages.ERROR_SERVER).toString());
								break;
							case -2: 
								TaskStatus.setText(pageId, new StringBuilder(String.valueOf(i18n.Messages.ttsFailed)).append(": ").append(i18n.Messages.ttsError2).toString());
								break;
							case -3: 
								TaskStatus.setText(pageId, new StringBuilder(String.valueOf(i18n.Messages.ttsFailed)).append(": ").append(i18n.Messages.ERROR_QUOTA).toString());
								break;
							case -10: 
								TaskStatus.setText(pageId, new StringBuilder(String.valueOf(i18n.Messages.ttsFailed)).append(": ").append(i18n.Messages.ttsError10).toString());
								break;
							case -12: 
								TaskStatus.setText(pageId, new StringBuilder(String.valueOf(i18n.Messages.ttsFailed)).append(": ").append(i18n.Messages.ttsError12).toString());
								break;
							default:
								TaskStatus.setText(pageId, new StringBuilder(String.valueOf(i18n.Messages.ttsFailed)).append(" (").append(status[1]).append(")").toString());
								break;
						}
					} else {
						TaskStatus.setText(pageId, new StringBuilder(String.valueOf(i18n.Messages.SERVER_ERROR)).append(" (").append(status[1]).append(")").toString());
					}
					TaskStatus.setBusy(pageId, false);
					TaskStatus.setClosable(pageId, true);
					TaskStatus.setState(pageId, 1);
					break;
				} else {
					// Here status[1] is the server's time estimate in seconds. Since later waits
					// are 5 s, an estimate of 1500 raises max to 1500 / 5 = 300 attempts.
					if(status[1] > 0) {
						if(status[1] / 5 > max) {
							max = status[1] / 5;
						}
						if(status[1] <= 60) {
							TaskStatus.setText(pageId, new StringBuilder(String.valueOf(i18n.Messages.ttsProcessing)).append(" (").append(String.format(i18n.Messages.FORMAT_SECONDS, status[1])).append(")").toString());
						} else {
							// Minutes are rounded up by adding one to the integer quotient, so 125
							// s shows as 125 / 60 + 1 = 3.
							TaskStatus.setText(pageId, new StringBuilder(String.valueOf(i18n.Messages.ttsProcessing)).append(" (").append(String.format(i18n.Messages.FORMAT_MINUTES, status[1] / 60 + 1)).append(")").toString());
						}
					} else {
						TaskStatus.setText(pageId, i18n.Messages.ttsPending);
					}
				}
				count += 1;
			}
			// If the loop stopped while pending, processing, unrecognised or on a network error, a
			// recheck action lets the user poll by hand, and the page stays open.
			if(status[0] == 0 || status[0] == 1 || status[0] > 1000 || status[0] == -999) {
				StatusRefreshListener refresh = new StatusRefreshListener(this);
				TaskStatus.setAction(pageId, refresh, i18n.Messages.LABEL_RECHECK);
				return;
			}
		} catch(Exception e) {
			if(debug.DebugFlags.isEnabled()) {
				e.printStackTrace();
			}
			Logger.log(new StringBuilder(String.valueOf(i18n.Messages.REQUEST_ERROR)).append(" [").append(i18n.Messages.ttsRequestFailed).append(": ").append(e.getMessage()).append("]").toString());
			TaskStatus.setText(pageId, i18n.Messages.ttsRequestFailed);
			TaskStatus.setBusy(pageId, false);
			TaskStatus.setClosable(pageId, true);
			TaskStatus.setState(pageId, 1);
			TaskStatus.release(pageId);
		}
	}

	/**
	 * Polls the server once for the job in task, signing uid + tid + r the same way run does.
	 * Response headers map to {code, detail}, checked in this order: queue gives 1000 and the
	 * position; processing gives 1 and an optional estimate; errmsg gives -100 and its number;
	 * tts-status gives 2, -200 or 1. No known header gives 0, and any exception gives -999.
	 */
	static int[] pollStatus(JsonObject task, boolean handle) {
		int[] status = new int[2];
		try {
			String r = new StringBuilder("d").append(Math.random()).toString();
			String s = DigestUtils.sha1Hex(new StringBuilder(String.valueOf(security.Crypto.getUid())).append(task.get("tid").getAsString()).append(r).append(app.i18n.AppConfig.get("tk13b")).toString());
			HttpResponse res = org.apache.http.client.fluent.Request.Get(new StringBuilder(task.get("domain").getAsString()).append("tts/do?tid=").append(task.get("tid").getAsString()).append("&r=").append(r).toString()).
					userAgent(client.AgentInfo.userAgent()).addHeader("client-lang", i18n.AppConstants.clientLang).addHeader("uid", security.Crypto.getUid()).addHeader("sign", s).connectTimeout(10000).execute().returnResponse();
			if(res.containsHeader("queue")) {
				// in queue
				status[0] = 1000;
				status[1] = Integer.parseInt(res.getFirstHeader("queue").getValue());
			} else if(res.containsHeader("processing")) {
				// processing
				status[0] = 1;
				if(res.containsHeader("estimate-time")) {
					status[1] = Integer.parseInt(res.getFirstHeader("estimate-time").getValue());
				}
			} else if(res.containsHeader("errmsg")) {
				// error code
				status[0] = -100;
				status[1] = Integer.parseInt(res.getFirstHeader("errmsg").getValue());
			} else if(res.containsHeader("tts-status")) {
				// success / error code
				int tts_status = Integer.parseInt(res.getFirstHeader("tts-status").getValue());
				// tts-status 1 means ready. The body holds the audio URL, optionally followed by
				// timed text after the separator named in the split header; String.split treats
				// that separator as a regular expression.
				if(tts_status == 1) {
					String audioAndTimedText = EntityUtils.toString(res.getEntity());
					String audioUrl = audioAndTimedText;
					String timedText = null;
					if(res.containsHeader("split")) {
						String splitter = res.getFirstHeader("split").getValue();
						audioUrl = audioAndTimedText.split(splitter)[0];
						timedText = audioAndTimedText.split(splitter)[1];
					}
					// Requires "_pgid_" in task, which run stores before polling.
					String pageId = task.get("_pgid_").getAsString();
					TaskStatus.setState(pageId, 3);
					TaskStatus.setText(pageId, i18n.Messages.ttsDownloading);
					// download audio
					File audioFile = util.FileUtil.getFile("tts", new StringBuilder(task.get("tid").getAsString()).append(".ogg").toString());
					// A failed download gets one retry. If both attempts fail, only a log line is
					// written and the status is still 2.
					boolean ok = util.FileUtil.download(audioUrl, audioFile);
					if(!ok) {
						ok = util.FileUtil.download(audioUrl, audioFile); //retry
					}
					if(ok) {
						System.out.println("[TTS] audio downloaded");
						int prob_rate = audio.AudioInfo.getSampleRate(audioFile);
						// A probed rate of 0 falls back to 16000.
						if(prob_rate == 0) {
							prob_rate = 16000;
						}
						// store into project
						if(timedText != null) {
							System.out.println("[TTS] has timed-text");
							ArrayList<Segment> segments = subtitle.SubtitleParser.parse(timedText);
							float tlength = 0;
							for(int i = 0; i < segments.size(); i++) {
								Segment segment = segments.get(i);
								// track the latest end time
								if(segment.end > tlength) {
									tlength = segment.end;
								}
								// generate wav for each segment
								File outFile = segment.getAudioFile(true);
								outFile.getParentFile().mkdirs();
								boolean segOk = media.AudioConverter.extract(audioFile.getAbsolutePath(), segment.start, segment.end, outFile.getAbsolutePath(), Integer.toString(prob_rate));
								if(segOk) {
									segment.setHasAudio(true);
									segment.setAudioChanged(true);
									segment.setAudioLength(audio.AudioInfo.getLength(outFile));
									byte[] energy = audio.WaveformReader.read(outFile, segment.getWaveformCache(false, null));
									if(energy != null) {
										segment.setWaveform(energy);
									}
								}
							}
							// stretching to fit audio
							if(task.get("atype").getAsInt() == 1) {
								float ratio = task.get("alength").getAsLong() / (float)tlength;
								for(Segment segment : segments) {
									segment.start *= ratio;
									segment.end *= ratio;
									audio.SegmentFitter.fit(segment, (int)(segment.end - segment.start));
								}
							}
							// Stretching happens before the astart shift, so the offset itself is
							// not scaled.
							for(Segment segment : segments) {
								segment.start += task.get("astart").getAsLong();
								segment.end += task.get("astart").getAsLong();
								project.TaskStore.getInstance().add(segment, 0, false);
							}
							// The last segment's end is divided by 1000 to get seconds: an end of
							// 125400 gives 125, and if that exceeds the project length the length
							// becomes 135. An empty segment list throws here, so the poll reports
							// -999.
							int segEndSec = (int)(segments.get(segments.size() - 1).end / 1000);
							if(segEndSec > project.TaskStore.getInstance().lengthSeconds) {
								project.TaskStore.getInstance().lengthSeconds = segEndSec + 10;
							}
							if(prefs.ProjectSettings.getInstance().getVersion() < 34) {
								prefs.ProjectSettings.getInstance().setVersion(34);
							}
							prefs.ProjectSettings.getInstance().setModified(true);
							view.ViewState.getInstance().setScale(1.0f);
							view.ViewState.getInstance().setRefreshNeeded(true);
							DialogParent.getFrame().refresh();
						} else {
							util.FileUtil.delete(audioFile);
						}
					} else {
						Logger.log(i18n.Messages.ttsDownloadFailed);
					}
					status[0] = 2;
				} else if(tts_status < 0) {
					status[0] = -200;
					status[1] = tts_status;
				} else {
					// keep trying
					status[0] = 1;
				}
			}
		} catch (Exception e) {
			if(debug.DebugFlags.isEnabled()) {
				e.printStackTrace();
			}
			status[0] = -999;
		}
		return status;
	}

	/**
	 * Reports the new task to the account as a JSON record with tid, uid, type 16, domain, vid and
	 * the current time. If any step throws, it prints the stack trace and returns false; run does
	 * not check the result.
	 */
	private static boolean addNewTtsTask(TtsUploadTask taskTh) {
		try {
			JsonObject taskObj = taskTh.getData();
			JsonObject t = new JsonObject();
			t.addProperty("tid", taskTh.taskId);
			t.addProperty("uid", security.Crypto.getUid());
			t.addProperty("type", 16);
			t.addProperty("dm", taskObj.get("domain").getAsString());
			t.addProperty("vid", taskObj.get("vid").getAsString());
			t.addProperty("time", System.currentTimeMillis());
			Account.getInstance().report(t);
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
