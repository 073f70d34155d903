/*
 * Uploads the current subtitle text and, unless told to skip it, the audio file to an alignment
 * server as a signed multipart POST. It then polls the same endpoint until the server reports a
 * result, an error, or the poll budget runs out. run takes its settings from the task's JSON
 * params, creates or reuses a TaskStatus progress entry keyed by pgid, and drives that entry's
 * text, busy flag and state throughout. pollStatus turns each GET reply into one int code that
 * run's loop interprets, and it loads the returned SRT text itself. cancelled and pgid are
 * package-visible so CancelListener2 and FinishListener can stop the loop or release the entry,
 * while checkMedia and fetchStatus are standalone static server queries.
 */
package app.align;

import ui.ConfigCache;
import ui.DialogParent;
import gui.TaskStatus;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;

import javax.swing.JOptionPane;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.StringUtils;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.fluent.Request;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.util.EntityUtils;
import org.arctime.main.Account;

import core.BackgroundTask;
import util.FileUtil;
import app.i18n.AppConfig;
import debug.DebugFlags;
import prefs.PreferenceStore;
import gui.Logger;
import subtitle.SrtWriter;
import security.Crypto;
import client.AgentInfo;
import i18n.AppConstants;
import i18n.Messages;

/**
 * Remote alignment upload
 */
public final class AlignUploadTask extends BackgroundTask {
	/**
	 * Shared by run and pollStatus to produce the random r value that goes both into each request
	 * and into its signature.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();
	/**
	 * Set by CancelListener2 from a mouse click; run checks it only at the top of each poll
	 * iteration, so a sleep or poll already under way still completes.
	 */
	boolean cancelled = false;
	/**
	 * Id of the TaskStatus entry; it comes from the _pgid_ param when present, otherwise run
	 * creates it.
	 */
	String pgid = null;
	private String mediaId;
	/**
	 * Filled by pollStatus from a status-info header and shown in a dialog only when the poll loop
	 * ends on an error code.
	 */
	private String alertMessage = null;

	/**
	 * Runs the whole upload-and-poll flow on the task's own thread, blocking in sleep between
	 * polls; returns at once when there are no params.
	 */
	@Override
	public final void run() {
		JsonObject argv = this.getParams();
		if (argv == null) {
			return;
		}
		if (argv.has("_pgid_")) {
			pgid = argv.get("_pgid_").getAsString();
		}
		// Writing the new id back into the params lets a later run with the same params reuse this
		// entry instead of creating another.
		if (pgid == null) {
			// 创建一个进度条，如果要求创建的话
			pgid = TaskStatus.create("-", false, null);
			argv.addProperty("_pgid_", pgid);
		}
		TaskStatus.setText(pgid, Messages.ALIGN_UPLOADING);
		TaskStatus.setProgress(pgid, -1);
		TaskStatus.setState(pgid, 0);

		// mid, afile and skipaf are read before the try, so a missing key throws out of run
		// without marking the progress entry failed.
		mediaId = argv.get("mid").getAsString();
		File audioFileRef = new File(argv.get("afile").getAsString());
		// The current subtitle text is saved to align/<mid>.txt first, because the multipart part
		// t is built from a File rather than a string.
		File f = FileUtil.getFile("align", mediaId + ".txt");
		boolean skipLocalAudio = argv.get("skipaf").getAsBoolean();
		try {
			FileUtil.write(f, ConfigCache.getInstance().store.current(), "UTF-8");
			String languageCode = argv.get("lan").getAsString();

			MultipartEntityBuilder entity = MultipartEntityBuilder.create()
					.setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
					.setCharset(Consts.UTF_8)
					.addTextBody("lan", languageCode)
					.addBinaryBody("t", f, ContentType.DEFAULT_BINARY, mediaId);

			// With skipaf the server gets nomedia=true instead of audio; otherwise the audio goes
			// as part m together with axx, its checksum in hex.
			if (skipLocalAudio) {
				if (DebugFlags.isEnabled()) {
					System.err.println("[Align] audio upload skipped");
				}
				entity.addTextBody("nomedia", "true");
			} else {
				entity.addBinaryBody("m", audioFileRef, ContentType.DEFAULT_BINARY, mediaId);
				entity.addTextBody("axx", Long.toHexString(FileUtil.checksum(audioFileRef)));
			}
			// Duration, range start and end, and a Base64 of the media fingerprint are sent only
			// when a media is loaded; mdl=-1 stands for no media.
			if (Account.getInstance().getMedia() != null) {
				entity.addTextBody("mdl", Long.toString(Account.getInstance().getMedia().getDuration()));
				entity.addTextBody("cts", Long.toString(Account.getInstance().getRangeStart()));
				entity.addTextBody("cte", Long.toString(Account.getInstance().getRangeEnd()));
				entity.addTextBody("mfp", Base64.encodeBase64String(
						StringUtils.getBytesUtf8(Account.getInstance().getMedia().fingerprint())));
			} else {
				entity.addTextBody("mdl", "-1");
			}
			if (argv.has("fflog")) {
				byte[] log = StringUtils.getBytesUtf8(argv.get("fflog").getAsString());
				entity.addTextBody("fflog", Base64.encodeBase64String(log));
			}
			// Reading the net.flag preference is best-effort: any exception just leaves sendflag
			// out of the body.
			try {
				String netFlag = PreferenceStore.prefs.get("net.flag", "");
				if (!netFlag.trim().equals("")) {
					entity.addTextBody("sendflag", netFlag);
				}
			} catch (Exception e) {
				;
			}
			String randStr = "d" + RANDOM.nextDouble();
			entity.addTextBody("r", randStr);
			// The signed string is uid, mid, lan, duration, range start, range end, r and the
			// tk12b config value concatenated in that order; sig is its SHA-1 hex, sent in the
			// sign header.
			String fullSig = Crypto.getUid() + argv.get("mid").getAsString()
					+ argv.get("lan").getAsString() + Account.getInstance().getMedia().getDuration()
					+ Account.getInstance().getRangeStart() + Account.getInstance().getRangeEnd() + randStr
					+ AppConfig.get("tk12b");
			String sig = DigestUtils.sha1Hex(fullSig);

			HttpEntity httpEntity = entity.build();
			// The dm base is concatenated directly with the path, so it has to carry its own
			// trailing separator.
			HttpResponse response = Request
					.Post(argv.getAsJsonObject("server").get("dm").getAsString() + "alignment/do/v2")
					.userAgent(AgentInfo.userAgent())
					.addHeader("client-lang", AppConstants.clientLang)
					.addHeader("uid", Crypto.getUid())
					.addHeader("sign", sig)
					.body(httpEntity).execute()
					.returnResponse();

			// notice holds Base64 UTF-8 text shown as an error dialog; notice-and-abort
			// additionally releases the entry and ends the task before success is checked.
			if (response.containsHeader("notice")) {
				byte[] nbs = Base64.decodeBase64(response.getFirstHeader("notice").getValue());
				String notice = StringUtils.newStringUtf8(nbs);
				JOptionPane.showMessageDialog(DialogParent.getFrame(), notice, AppConstants.appTitle,
						JOptionPane.ERROR_MESSAGE);
				if (response.containsHeader("notice-and-abort")) {
					TaskStatus.release(pgid);
					return;
				}
			}

			// Success requires a success header equal to 1; a missing header or any other value
			// takes the failure branch.
			if (response.containsHeader("success") && "1".equals(response.getFirstHeader("success").getValue())) {
				Account.getInstance().setAligning(true);
				// A failure while reporting statistics is only printed, so it cannot stop the
				// polling that follows.
				try {
					// report upload statistics
					JsonObject stat = new JsonObject();
					stat.addProperty("uid", Crypto.getUid());
					stat.addProperty("type", 14);
					stat.addProperty("dm", this.getParams().getAsJsonObject("server").get("dm").getAsString());
					stat.addProperty("lan", this.getParams().get("lan").getAsString());
					stat.addProperty("time", System.currentTimeMillis());
					Account.getInstance().report(stat);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (response.containsHeader("files") && DebugFlags.isEnabled()) {
					System.err.println("[Align] (response header) " + response.getFirstHeader("files"));
				}
				if (DebugFlags.isEnabled()) {
					System.err.println("[Align] upload success");
				}
				// start check progress
				TaskStatus.setCancelListener(pgid, new CancelListener2(this));
				TaskStatus.setText(pgid, Messages.ALIGN_STARTED);
				TaskStatus.setBusy(pgid, true);
				// At most 15 polls: the first waits 1.5 s and each later one 5 s, so the loop
				// sleeps about 1.5 + 14 × 5 = 71.5 s before giving up.
				int progress = 0;
				int delay = 1500;
				for (int i = 0; i < 15; i++) {
					if (cancelled) {
						break;
					}
					sleep(delay);
					if (delay < 5000) {
						delay = 5000;
					}
					progress = pollStatus();
					// A network failure (-999) is retried once straight away without waiting.
					if (progress == -999) {
						progress = pollStatus(); // retry
					}
					if (progress == 2) { // finished
						TaskStatus.setText(pgid, Messages.ALIGN_DONE);
						TaskStatus.release(pgid);
						break;
					}
					// Queue codes are 1000 plus the position, e.g. 1003 shows queue position 3 and
					// keeps polling.
					if (progress >= 1000) { // waiting in queue
						TaskStatus.setText(pgid, Messages.QUEUE_POSITION + (progress - 1000));
						continue;
					}
					// Negative codes end the loop: -999 is a network error, values below -200 are
					// align-status values shifted by 200 (status -10 becomes -210), and the
					// remaining negatives get the generic request error text.
					if (progress < 0) { // error
						if (progress == -999) { // network error
							TaskStatus.setText(pgid, Messages.NETWORK_ERROR);
						} else if (progress < -200) { // align status code
							switch (progress) {
								case -210:
									TaskStatus.setText(pgid, Messages.SERVER_ERROR + ": " + Messages.ERROR_NO_SPEECH);
									break;
								case -201:
									TaskStatus.setText(pgid, Messages.SERVER_ERROR + ": " + Messages.STATUS_1_REASON);
									break;
								case -202:
									TaskStatus.setText(pgid, Messages.SERVER_ERROR + ": " + Messages.STATUS_2_REASON);
									break;
								case -203:
									TaskStatus.setText(pgid, Messages.SERVER_ERROR + ": " + Messages.ERROR_QUOTA);
									break;
								default:
									TaskStatus.setText(pgid, Messages.SERVER_ERROR + " (" + progress + ")");
									break;
							}
						} else {
							TaskStatus.setText(pgid, Messages.REQUEST_ERROR + " (" + progress + ")");
						}
						// Error end state: not busy, closable, state 1; the entry is left open for
						// the user to close.
						TaskStatus.setBusy(pgid, false);
						TaskStatus.setClosable(pgid, true);
						TaskStatus.setState(pgid, 1);
						if (alertMessage != null) {
							JOptionPane.showMessageDialog(DialogParent.getFrame(), alertMessage, AppConstants.appTitle,
									JOptionPane.ERROR_MESSAGE);
						}
						break;
					}
					// 0 = unknown status, 1 = processing
					TaskStatus.setText(pgid, Messages.ALIGN_PROCESSING);
				}
				// After the loop, only 0, 1, -999 and queue codes above 1000 reach the manual
				// check action; 2, the other error codes and exactly 1000 return here.
				if (progress != 0 && progress != 1 && progress <= 1000 && progress != -999) { // status!=alive
					return;
				}
				// escape timeout, ask manually
				FinishListener l = new FinishListener(this);
				TaskStatus.setAction(pgid, l, Messages.CHECK_RESULT);
			} else { // failed: !success
				// The errmsg header object's string form is appended in parentheses to the failure
				// text.
				String text = "";
				if (response.containsHeader("errmsg")) {
					text = " (" + response.getFirstHeader("errmsg") + ")";
				}
				TaskStatus.setText(pgid, Messages.UPLOAD_FAILED + text);
				TaskStatus.setBusy(pgid, false);
				TaskStatus.setClosable(pgid, true);
				TaskStatus.setState(pgid, 1);
				// The failure text stays visible for 2 s before the entry is released.
				sleep(2000);
				TaskStatus.release(pgid);
			}

		} catch (Exception e) {
			// Any exception from saving the file, sending the upload or parsing headers lands
			// here; it is logged with its message, and the entry is marked failed and released.
			if (DebugFlags.isEnabled()) {
				e.printStackTrace();
			}
			Logger.log(Messages.ALIGN_ERROR + " [" + Messages.UPLOAD_FAILED + ": " + e.getMessage() + "]");
			TaskStatus.setText(pgid, Messages.UPLOAD_FAILED);
			TaskStatus.setBusy(pgid, false);
			TaskStatus.setClosable(pgid, true);
			TaskStatus.setState(pgid, 1);
			TaskStatus.release(pgid);
		}
	}

	/**
	 * Polls the job once and returns one int: 1000+n for queue position n, 1 for processing,
	 * errmsg value −100, 0 for unknown or completed without srt data, 2 once the SRT text is
	 * loaded, align-status −200 for negative statuses, and -999 on any exception. Headers are
	 * checked in that fixed order, so queue wins over processing, which wins over errmsg. This
	 * signature is SHA-1 over uid, r and tk12b only.
	 */
	final int pollStatus() {
		final int errQueue = -100;
		HttpResponse response;
		try {
			String randStr = "d" + RANDOM.nextDouble();
			String checkString = Crypto.getUid() + randStr + AppConfig.get("tk12b");
			response = Request
					.Get(this.getParams().getAsJsonObject("server").get("dm").getAsString()
							+ "alignment/do/v2?" + "&mid=" + mediaId + "&r=" + randStr)
					.userAgent(AgentInfo.userAgent())
					.addHeader("client-lang", AppConstants.clientLang)
					.addHeader("uid", Crypto.getUid())
					.addHeader("sign", DigestUtils.sha1Hex(checkString))
					.connectTimeout(10000)
					.execute().returnResponse();
			if (response.containsHeader("queue")) {
				int queueTop = Integer.parseInt(response.getFirstHeader("queue").getValue());
				return queueTop + 1000; // represent queue count
			}
			if (response.containsHeader("processing")) {
				return 1;
			}
			if (response.containsHeader("errmsg")) {
				return Integer.parseInt(response.getFirstHeader("errmsg").getValue()) + errQueue;
			}
			// status-info is kept in alertMessage even when no align-status header follows.
			if (response.containsHeader("status-info")) {
				byte[] nbs = Base64.decodeBase64(response.getFirstHeader("status-info").getValue());
				alertMessage = StringUtils.newStringUtf8(nbs);
			}
			if (!response.containsHeader("align-status")) {
				return 0;
			}
			int status = Integer.parseInt(response.getFirstHeader("align-status").getValue());
			// A completed job counts as finished only when data is srt; the body is then handed to
			// SrtWriter.load before returning 2.
			if (status == 1) { // completed
				if ("srt".equals(response.getFirstHeader("data").getValue())) {
					String resultText = EntityUtils.toString(response.getEntity());
					SrtWriter.load(resultText, 3, 0L);
					return 2;
				}
				return 0;
			}
			// For example, status -3 becomes -203, which run shows as the quota error.
			if (status < 0) {
				return status - 200;
			}
			// 1 = processing
			return 1;
		} catch (Exception e) {
			if (DebugFlags.isEnabled()) {
				e.printStackTrace();
			}
			return -999;
		}
	}

	/**
	 * Returns true only when media=1 and one of these holds: version is missing or below 2, the
	 * server duration is not positive, or it is within 1% of the local duration. For example, a
	 * local duration of 100000 accepts server values that differ by less than 1000. Any other
	 * reply, or any exception, gives false.
	 */
	public static boolean checkMedia(String serverURL, String mediaId) {
		try {
			HttpResponse response = Request.Get(serverURL + "alignment/check?mid=" + mediaId)
					.userAgent(AgentInfo.userAgent())
					.addHeader("client-lang", AppConstants.clientLang)
					.connectTimeout(15000).execute().returnResponse();
			if (response.containsHeader("media") && "1".equals(response.getFirstHeader("media").getValue())) {
				int serverVerCode = 0;
				if (response.containsHeader("version")) {
					serverVerCode = Integer.parseInt(response.getFirstHeader("version").getValue());

				}
				if (serverVerCode >= 2) {
					// V2: check media duration
					if (!response.containsHeader("media-duration")) {
						return false;
					}
					long serverDuration = Long.parseLong(response.getFirstHeader("media-duration").getValue());
					if (serverDuration <= 0) {
						return true;
					}
					if (Math.abs(serverDuration - Account.getInstance().getMedia().getDuration()) <
							Account.getInstance().getMedia().getDuration() * 0.01F) {
						if (DebugFlags.isEnabled()) {
							System.err.println("[Align] remote media duration match");
						}
						return true;
					} else {
						if (DebugFlags.isEnabled()) {
							System.err.println("[Align] remote media duration mismatch");
						}
						return false;
					}
				} else {
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			if (DebugFlags.isEnabled()) {
				System.err.println("[Align] check media failed: " + e.getMessage());
			}
			return false;
		}
	}

	/**
	 * Strips every non-digit from the body before parsing, so "queue: 12" yields 12 and a minus
	 * sign is lost. No digits or overflow gives -2, protocol errors (including non-2xx replies
	 * from returnContent) give -3, and other IO errors give -1. The ClientProtocolException catch
	 * has to stay before IOException because it is a subclass.
	 */
	public static int fetchStatus(String serverURL) {
		try {
			String url = serverURL + "alignment/status?q";
			String out = Request.Get(url)
					.userAgent(AgentInfo.userAgent())
					.connectTimeout(10000)
					.socketTimeout(6000)
					.execute().returnContent().asString();
			return Integer.parseInt(out.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return -2;
		} catch (ClientProtocolException e) {
			return -3;
		} catch (IOException e) {
			return -1;
		}
	}
}
