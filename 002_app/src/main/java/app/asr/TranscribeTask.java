/*
 * Uploads the media, or only its identifiers, with the task parameters to the server's
 * transcription endpoint. It then polls the server until the job finishes, fails, is cancelled or
 * the poll budget runs out, reflecting each stage in a status entry identified by pgid. A
 * successful upload starts any follow-up task; in wait mode the job ends there, otherwise the
 * returned task id drives polling. queryTaskStatus turns the status response headers into a
 * two-int code and, on completion, loads the returned subtitles or text into the app. The cancel
 * and recheck listeners act on the shared cancelled, taskId and pgid fields.
 */
package app.asr;

import core.BackgroundTask;
import ui.ConfigCache;
import ui.DialogParent;
import gui.TaskStatus;
import result.ResultManager;
import result.SubtitleEntry;
import subtitle.SrtWriter;
import prefs.PreferenceStore;
import util.FileUtil;
import app.i18n.AppConfig;
import gui.Logger;
import debug.DebugFlags;
import client.AgentInfo;
import security.Crypto;
import i18n.AppConstants;
import i18n.Messages;
import org.arctime.main.Account;

import com.google.gson.JsonObject;

import java.io.File;

import javax.swing.JOptionPane;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.StringUtils;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.fluent.Request;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.util.EntityUtils;

public final class TranscribeTask extends BackgroundTask {
  /**
   * Set from the upload response's "tid" header; used for polling and by the recheck listener.
   */
  String taskId;
  /**
   * Set by the cancel listener and checked at the top of each poll iteration, so a cancel takes
   * effect after the current wait.
   */
  boolean cancelled = false;
  /**
   * Started only after a successful upload, so it must be set before run.
   */
  private BackgroundTask followUp = null;
  /**
   * Status entry id shared with both listeners.
   */
  String pgid = null;

  final void setFollowUp(ShortAsrTask next) {
    followUp = next;
  }

  @Override
  public final void run() {

    if (getParams() == null) {
      return;
    }

    // Reuses a status entry passed in the parameters; otherwise creates one and stores it back
    // under "_pgid_" so a rerun with the same parameters reuses it.
    if (getParams().has("_pgid_")) {
      pgid = getParams().get("_pgid_").getAsString();
    }
    if (pgid == null) {
      pgid = TaskStatus.create("-", false, null);
      getParams().addProperty("_pgid_", pgid);
    }
    TaskStatus.setMessage(pgid, Messages.STATUS_UPLOADING);
    TaskStatus.setProgress(pgid, -1);
    TaskStatus.setState(pgid, 0);

    File mediaFile = new File(getParams().get("afile").getAsString());

    // When skipaf is true, only "nomedia" is sent instead of the file and its checksum.
    boolean fastUpload = getParams().get("skipaf").getAsBoolean();
    // In wait mode the task stops after a successful upload instead of polling.
    boolean blocking = getParams().get("wait").getAsBoolean();

    try {
      MultipartEntityBuilder builder = MultipartEntityBuilder.create()
          .setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
          .setCharset(Consts.UTF_8)
          .addTextBody("mid", getParams().get("mid").getAsString())
          .addTextBody("eid", getParams().get("eid").getAsString())
          .addTextBody("lan", getParams().get("lan").getAsString());
      if (fastUpload) {
        if (DebugFlags.isEnabled()) {
          System.err.println("[Transcribe] audio upload skipped");
        }
        builder.addTextBody("nomedia", "true");
      } else {
        // Sends the media file under the part name "m", with mid as its file name, plus its
        // checksum in hex.
        builder.addBinaryBody("m", mediaFile, ContentType.DEFAULT_BINARY, getParams().get("mid").getAsString());
        builder.addTextBody("axx", Long.toHexString(FileUtil.checksum(mediaFile)));
      }

      // Without a loaded media, only a duration of -1 is sent, with no range or fingerprint.
      if (Account.getInstance().getMedia() != null) {
        builder.addTextBody("mdl", Long.toString(Account.getInstance().getMedia().getDuration()));
        builder.addTextBody("cts", Long.toString(Account.getInstance().getRangeStart()));
        builder.addTextBody("cte", Long.toString(Account.getInstance().getRangeEnd()));
        builder.addTextBody("mfp", Base64.encodeBase64String(StringUtils.getBytesUtf8(Account.getInstance().getMedia().fingerprint())));
      } else {
        builder.addTextBody("mdl", "-1");
      }
      // Optional words and fflog values are sent as Base64 of their UTF-8 bytes.
      if (getParams().has("words")) {
        builder.addTextBody("words", Base64.encodeBase64String(StringUtils.getBytesUtf8(getParams().get("words").getAsString())));
      }
      if (getParams().has("fflog")) {
        builder.addTextBody("fflog", Base64.encodeBase64String(StringUtils.getBytesUtf8(getParams().get("fflog").getAsString())));
      }
      if (blocking) {
        builder.addTextBody("wait", "true");
      }
      // The flag is sent only when non-blank; a preference read failure just omits it.
      try {
        String flag;
        if (!(flag = PreferenceStore.prefs.get("net.flag", "")).trim().equals("")) {
          builder.addTextBody("sendflag", flag);
        }
      } catch (Exception ignored) {
      }


      // Random nonce sent as "r" and included in the signature.
      String r = "d" + Math.random();
      builder.addTextBody("r", r);

      // SHA-1 hex over uid, mid, eid, lan, media duration, range start and end, the nonce and a
      // configured value; the server can check it against the same fields in the body.
      final String sign = DigestUtils.sha1Hex(
          Crypto.getUid() + getParams().get("mid").getAsString() + getParams().get("eid").getAsString() + getParams().get("lan").getAsString()
              + Account.getInstance().getMedia().getDuration() + Account.getInstance().getRangeStart() + Account.getInstance().getRangeEnd() + r + AppConfig.get("tk11b")
      );
      HttpEntity body = builder.build();
      HttpResponse response;
      if ((response = Request.Post(getParams().get("domain").getAsString() + "asr/do")
          .userAgent(AgentInfo.userAgent())
          .addHeader("client-lang", AppConstants.clientLang)
          .addHeader("uid", Crypto.getUid())
          .addHeader("sign", sign)
          .body(body)
          .execute().returnResponse()).containsHeader("notice")) {
        // The notice arrives Base64-encoded UTF-8 and is shown as an error dialog; without
        // "notice-and-abort" processing continues.
        String notice = StringUtils.newStringUtf8(Base64.decodeBase64(response.getFirstHeader("notice").getValue()));
        JOptionPane.showMessageDialog(DialogParent.get(), notice, AppConstants.appTitle, JOptionPane.ERROR_MESSAGE);
        if (response.containsHeader("notice-and-abort")) {
          TaskStatus.release(pgid);
          return; // abort
        }
      }

      // Only a "success" header equal to "1" counts as an accepted upload; anything else is
      // treated as failure below.
      if (response.containsHeader("success") && "1".equals(response.getFirstHeader("success").getValue())) {
        if (DebugFlags.isEnabled()) {
          System.err.println("[Transcribe] upload success");
        }

        // Marks the upload done before any follow-up work starts.
        Account.getInstance().setUploaded(true);
        if (followUp != null) {
          followUp.start();
        }

        // Shows the uploaded message for one second, then removes the entry; no polling follows.
        if (blocking) {
          TaskStatus.setMessage(pgid, Messages.STATUS_UPLOADED);
          sleep(1000);
          TaskStatus.release(pgid);
          return;
        } else if (response.containsHeader("tid")) {
          taskId = response.getFirstHeader("tid").getValue();
          try {
            JsonObject report = new JsonObject();
            report.addProperty("tid", taskId);
            report.addProperty("uid", Crypto.getUid());
            report.addProperty("type", 15);
            report.addProperty("dm", getParams().get("domain").getAsString());
            report.addProperty("lan", getParams().get("lan").getAsString());
            report.addProperty("eid", getParams().get("eid").getAsString());
            report.addProperty("time", System.currentTimeMillis());
            Account.getInstance().report(report);
          } catch (Exception ex) {
            ex.printStackTrace();
          }
          if (DebugFlags.isEnabled()) {
            System.err.println("[Transcribe] task id " + taskId);
          }
        } else {
          // Without a task id, polling still runs below with taskId null.
          System.err.println("[Transcribe] no task id!");
        }
      } else {
        // Upload failure: the entry shows the error, stops its busy display and becomes closable,
        // then closes itself after two seconds.
        String message = "";
        if (response.containsHeader("errmsg")) {
          message = " (" + response.getFirstHeader("errmsg") + ")";
        }
        TaskStatus.setMessage(pgid, Messages.STATUS_FAILED + message);
        TaskStatus.setBusy(pgid, false);
        TaskStatus.setClosable(pgid, true);
        TaskStatus.setState(pgid, 1);
        sleep(2000);
        TaskStatus.release(pgid);
        return;
      }
      // Cancelling is offered only once a job exists to poll.
      TaskStatus.setCancelListener(pgid, new CancelTaskListener(this));
      TaskStatus.setMessage(pgid, Messages.STATUS_QUEUED);
      TaskStatus.setBusy(pgid, true);
      // First wait is 1.5 s, later ones 5 s; 240 iterations give about 1.5 + 239 × 5 = 1196.5 s of
      // waiting before the budget runs out.
      int step = 1500;
      int max = 240;
      int[] result = new int[2];
      for (int i = 0; i < max; i++) {
        if (cancelled) {
          break;
        }
        sleep(step);
        if (step < 5000) {
          step = 5000;
        }
        // A -999 request failure is retried once at once, so a single dropped request does not end
        // polling.
        if ((result = queryTaskStatus(getParams().get("domain").getAsString(), taskId, 0, true))[0] == -999) {
          result = queryTaskStatus(getParams().get("domain").getAsString(), taskId, 0, true);
        }
        // Done: the result was already loaded inside queryTaskStatus, so the entry can simply be
        // released.
        if (result[0] == 2) {
          TaskStatus.setMessage(pgid, Messages.doneMessage);
          TaskStatus.release(pgid);
          break;
        } else if (result[0] == 1000) {
          TaskStatus.setMessage(pgid, Messages.QUEUE_POSITION + result[1]);
        } else if (result[0] < 0) {
          if (result[0] == -999) {
            TaskStatus.setMessage(pgid, Messages.ERROR_TIMEOUT);
          } else if (result[0] == -200) {
            switch (result[1]) {
              case -10:
                TaskStatus.setMessage(pgid, Messages.ERROR_PREFIX + ": " + Messages.ERROR_NO_SPEECH);
                break;
              case -3:
                TaskStatus.setMessage(pgid, Messages.ERROR_PREFIX + ": " + Messages.ERROR_QUOTA);
                break;
              case -2:
                TaskStatus.setMessage(pgid, Messages.ERROR_PREFIX + ": " + Messages.ERROR_FORMAT);
                break;
              case -1:
                TaskStatus.setMessage(pgid, Messages.ERROR_PREFIX + ": " + Messages.ERROR_SERVER);
                break;
              default:
                TaskStatus.setMessage(pgid, Messages.ERROR_PREFIX + " (" + result[1] + ")");
                break;
            }
          } else {
            TaskStatus.setMessage(pgid, Messages.ERROR_UNKNOWN + " (" + result[1] + ")");
          }
          TaskStatus.setBusy(pgid, false);
          TaskStatus.setClosable(pgid, true);
          TaskStatus.setState(pgid, 1);
          break;
        } else {
          // Here result[0] is 0 or 1; result[1] is an estimate in seconds when the server gave
          // one.
          if (result[1] > 0) {
            // Raises the poll budget to estimate / 5 iterations, for example 1500 s gives 300
            // iterations.
            if (result[1] / 5 > max) // estimate-time
            {
              max = result[1] / 5;
            }
            // Up to 60 s the estimate is shown in seconds; above that in minutes as estimate / 60
            // + 1, so 150 s shows 3.
            if (result[1] <= 60) {
              TaskStatus.setMessage(pgid, Messages.STATUS_PROCESSING + " ("
                  + String.format(Messages.FORMAT_SECONDS, result[1]) + ")");
            } else {
              TaskStatus.setMessage(pgid, Messages.STATUS_PROCESSING + " ("
                  + String.format(Messages.FORMAT_MINUTES, result[1] / 60 + 1) + ")");
            }
          } else {
            TaskStatus.setMessage(pgid, Messages.STATUS_PROCESSING);
          }
        }
      }
      // When polling ended without a final answer, including a cancel before the first query where
      // result still holds its initial zeros, a recheck action is offered.
      if (result[0] == 0 || result[0] == 1 || result[0] > 1000 || result[0] == -999) {
        RecheckTaskListener tryAgainListener = new RecheckTaskListener(this);
        TaskStatus.setAction(pgid, tryAgainListener, Messages.LABEL_RECHECK); // allow recheck
      }
    } catch (Exception ex) {
      if (DebugFlags.isEnabled()) {
        ex.printStackTrace();
      }
      Logger.log(Messages.LOG_FAILED + " ["
          + Messages.STATUS_FAILED + ": " + ex.getMessage() + "]");
      TaskStatus.setMessage(pgid, Messages.STATUS_FAILED);
      TaskStatus.setBusy(pgid, false);
      TaskStatus.setClosable(pgid, true);
      TaskStatus.setState(pgid, 1);
      TaskStatus.release(pgid);
    }
  }

  /**
   * Response headers are checked in the order queue, processing, errmsg, transcribe-status, and
   * the first present wins; a non-integer header value throws and yields -999. raw is passed
   * through as a query parameter.
   */
  static int[] queryTaskStatus(String asrServer, String tid, int raw, boolean login) {
    int[] result = new int[2];
    // result[0]:
    //   1000  queued, result[1] = queue position
    //   1     processing, result[1] = estimated time when known
    //   2     done
    //   0     no status reported
    //   -100  server error, result[1] = error id
    //   -200  transcription failed, result[1] = status
    //   -999  request failed
    try {
      // Fresh nonce per query, signed with the uid and task id.
      String r = "d" + Math.random();
      HttpResponse response;
      final String sign = DigestUtils.sha1Hex(Crypto.getUid() + "" + tid + r + AppConfig.get("tk11b"));
      if ((response = Request.Get(asrServer + "asr/do?tid=" + tid + "&r=" + r + "&raw=" + raw)
          .userAgent(AgentInfo.userAgent())
          .addHeader("client-lang", AppConstants.clientLang)
          .addHeader("uid", Crypto.getUid())
          .addHeader("sign", sign)
          .connectTimeout(10000)
          .execute().returnResponse()).containsHeader("queue")) {
        result[0] = 1000;
        result[1] = Integer.parseInt(response.getFirstHeader("queue").getValue());
      } else if (response.containsHeader("processing")) {
        result[0] = 1;
        if (response.containsHeader("estimate-time")) {
          result[1] = Integer.parseInt(response.getFirstHeader("estimate-time").getValue());
        }
      } else if (response.containsHeader("errmsg")) {
        result[0] = -100;
        result[1] = Integer.parseInt(response.getFirstHeader("errmsg").getValue());
      } else if (response.containsHeader("transcribe-status")) {
        int st;
        if ((st = Integer.parseInt(response.getFirstHeader("transcribe-status").getValue())) == 1) {
          // Only with login true and a "data" header is the finished output loaded; otherwise done
          // is still returned without loading anything.
          if (login && response.containsHeader("data")) {
            // A "srt" body is loaded as subtitles; any other body is saved to the store under the
            // current name and recorded as a result.
            if ("srt".equals(response.getFirstHeader("data").getValue())) {
              String srt = EntityUtils.toString(response.getEntity());
              SrtWriter.load(srt, 3, 0L);
            } else {
              String text = EntityUtils.toString(response.getEntity());
              String name = ConfigCache.getInstance().store.currentName();
              ConfigCache.getInstance().store.save(text, true);
              ResultManager.addResult(new SubtitleEntry(name, text));
            }
          }
          result[0] = 2;
        } else if (st < 0) {
          result[0] = -200;
          result[1] = st;
        } else {
          result[0] = 1;
        }
      }
    } catch (Exception ex) {
      if (DebugFlags.isEnabled()) {
        ex.printStackTrace();
      }
      result[0] = -999;
    }
    return result;
  }

  /**
   * Returns true only when the server reports media "1" and it either sends no version, a version
   * below 2, a non-positive media-duration, or a duration within 1% of the local media; any other
   * case or an exception gives false.
   */
  static boolean checkMediaMatch(String asrServer, String mid) {
    try {
      HttpResponse response;
      if ((response = Request.Get(asrServer + "asr/check?mid=" + mid)
          .userAgent(AgentInfo.userAgent())
          .addHeader("client-lang", AppConstants.clientLang)
          .connectTimeout(15000)
          .execute().returnResponse()).containsHeader("media")
          && "1".equals(response.getFirstHeader("media").getValue())) {
        if (response.containsHeader("version")) {
          if (Integer.parseInt(response.getFirstHeader("version").getValue()) < 2) {
            return true;
          }
          // Version 2 or above must send a duration, otherwise the match is refused.
          if (!response.containsHeader("media-duration")) {
            return false;
          }
          long duration;
          if ((duration = Long.parseLong(response.getFirstHeader("media-duration").getValue())) <= 0) {
            return true;
          }
          // Tolerance is 1% of the local duration: local 600000 against remote 605000 differs by
          // 5000, under 6000, so it matches.
          if (Math.abs(duration - Account.getInstance().getMedia().getDuration()) < Account.getInstance().getMedia().getDuration() * 0.01f) {
            if (DebugFlags.isEnabled()) {
              System.err.println("[Transcribe] remote media duration match");
            }
            return true;
          } else {
            if (DebugFlags.isEnabled()) {
              System.err.println("[Transcribe] remote media duration mismatch");
            }
            return false;
          }
        } else {
          return true; // assume true
        }
      }
    } catch (Exception ex) {
      if (DebugFlags.isEnabled()) {
        System.err.println("[Transcribe] check media failed: " + ex.getMessage());
      }
    }
    return false;
  }
}
