/*
 * Sends the target segments, sorted, to the server's short recognition endpoint one at a time,
 * writing the returned text into each segment and recording a result. A static running flag
 * rejects a second run while one is active. A static aborted flag, set from the progress dialog's
 * click listener, stops the loop between segments. The progress bar and the scroll position follow
 * the current segment. Afterwards the failed segments are selected, and a summary of failure
 * reasons with counts is logged and shown.
 */
package app.asr;

import core.BackgroundTask;
import ui.DialogParent;
import ui.ProgressDialog;
import core.Segment;
import result.ResultManager;
import result.ShortResult;
import worker.SegmentReporter;
import worker.ProgressUpdater;
import dialogs.MessageBox;
import gui.Logger;
import debug.DebugFlags;
import security.Crypto;
import client.AgentInfo;
import i18n.AppConstants;
import i18n.Messages;
import prefs.PreferenceStore;
import app.i18n.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.fluent.Form;
import org.apache.http.client.fluent.Request;
import org.apache.http.util.EntityUtils;

public final class ShortAsrTask extends BackgroundTask {
  /**
   * Segment being submitted; read by the scroll runnable on the Swing thread.
   */
  Segment current = null;
  /**
   * Static, so it guards against overlapping runs across all instances, not just this one.
   */
  private static boolean running = false;
  /**
   * Reset at the start of each run so an earlier cancel does not stop a new batch.
   */
  static boolean aborted = false;
  private ProgressDialog progressDialog;
  private ArrayList targets;

  ShortAsrTask(ArrayList targets) {
    this.targets = targets;
  }

  @Override
  public void run() {
    if (getParams() == null) {
      return;
    }
    if (targets == null || targets.isEmpty()) {
      System.out.println("[ShortAsr] no target, abort");
      return;
    }
    if (running) {
      return;
    }
    running = true;
    aborted = false;
    progressDialog = new ProgressDialog(Messages.TITLE_SHORT_ASR);
    progressDialog.getProgressBar().setIndeterminate(true);
    progressDialog.getProgressBar().setMaximum(60);
    progressDialog.setIcon("\uf2a2");
    progressDialog.setProgress(0);
    progressDialog.setVisible(true);
    progressDialog.getComponent().addMouseListener(new ShortAsrCancelListener(this));

    ScrollToTargetRunnable scroller = new ScrollToTargetRunnable(this);

    System.out.println("[ShortAsr] target count=" + targets.size());
    // Batch id sent with every segment of this run as "bt", built from the uid and the start time.
    String bt = Crypto.getUid() + "" + System.currentTimeMillis();

    int fails = 0;
    ArrayList failList = null;
    HashMap failCounts = null;

    // Segments are submitted in their natural order.
    Collections.sort(targets);
    for (int i = 0, nn = targets.size(); i < nn; i++) {
      if (aborted) {
        break;
      }
      current = (Segment) targets.get(i);
      // Scrolling is queued to the event thread because this loop runs in the background.
      SwingUtilities.invokeLater(scroller);
      String err;
      // A null result means success, so the counter named fails actually counts successes and is
      // reported as such in the final message.
      if ((err = submitSegment(current, bt)) == null) {
        fails++;
        SegmentReporter.report(current);
      } else {
        if (failList == null) {
          failList = new ArrayList(1);
        }
        if (failCounts == null) {
          failCounts = new HashMap();
        }
        failList.add(current);
        // Counts each error code, for example two "-4" results give the entry "-4" → 2.
        failCounts.put(err, failCounts.get(err) == null ? 1 : ((Integer) failCounts.get(err)) + 1);
        // Code "-6", shown below as the quota error, stops the whole batch after that segment is
        // recorded.
        if (err.equals("-6")) {
          break;
        }
      }
      // Percent done: with 4 targets, progress is 25 after the first and 100 after the fourth.
      progressDialog.setProgress((int) ((i + 1) * 100f / targets.size()));
      try {
        // Waits the configured gap between requests, including after the last one.
        sleep(getParams().get("gap").getAsInt());
      } catch (InterruptedException ex) {
        // ignore
      }
    }
    running = false;

    new ProgressUpdater(progressDialog).start();

    // With no failures, only the success count is shown and nothing is selected.
    if (failList == null) {
      MessageBox.show(String.format(Messages.MSG_NO_TARGET, fails));
      return;
    }
    // Clears the selection, then selects every failed segment so the user can find them.
    DialogParent.get().select(null);
    for (Iterator it = failList.iterator(); it.hasNext(); ) {
      DialogParent.get().selectSegment((Segment) it.next());
    }

    // Builds one entry per distinct code, mapping known codes to messages and showing any other
    // code as it is, each followed by its count.
    StringBuilder failSummary = new StringBuilder();
    String err;
    for (Iterator it = failCounts.keySet().iterator(); it.hasNext(); ) {
      failSummary.append("  ");
      if ((err = (String) it.next()).equals("-6")) {
        failSummary.append(Messages.ERROR_QUOTA);
      } else if (err.equals("-5")) {
        failSummary.append(Messages.ERROR_FORMAT);
      } else if (err.equals("-4")) {
        failSummary.append(Messages.ERROR_NETWORK);
      } else if (err.equals("-3")) {
        failSummary.append(Messages.ERROR_AUDIO);
      } else if (err.equals("-2") || err.equals("-1")) {
        failSummary.append(Messages.ERROR_UNKNOWN);
      } else if (err.equals("-999")) {
        failSummary.append(Messages.ERROR_TIMEOUT);
      } else {
        failSummary.append(err);
      }
      failSummary.append("(").append(failCounts.get(err)).append(")");
    }
    Logger.log(Messages.MSG_SUMMARY_PREFIX + failSummary.toString());
    JOptionPane.showMessageDialog(null, String.format(Messages.MSG_SHORT_RESULT, fails, failList.size(), failSummary.toString()));
  }

  /**
   * Returns null on success, the server's errmsg header value, "?" when neither a success nor an
   * errmsg header is present, or "-999" when the request throws.
   */
  private String submitSegment(Segment target, String group) {
    String errMsg;

    try {

      // Random nonce sent as "r" and mixed into the signature so each request signs differently.
      String r = "d" + Math.random();
      HttpResponse response;
      // SHA-1 hex over uid, mid, eid, lan, the segment's start and end, the nonce and a configured
      // value.
      String sign = DigestUtils.sha1Hex(Crypto.getUid() + getParams().get("mid").getAsString() + getParams().get("eid").getAsString() + getParams().get("lan").getAsString() + target.start + target.end + r + AppConfig.get("tk10b"));
      String flag = "";
      // A preference read failure leaves the flag empty.
      try {
        flag = PreferenceStore.prefs.get("net.flag", "");
      } catch (Exception ex) {
        // ignore
      }

      List formParams = Form.form()
          .add("mid", getParams().get("mid").getAsString())
          .add("st", Long.toString(target.start))
          .add("et", Long.toString(target.end))
          .add("eid", getParams().get("eid").getAsString())
          .add("lan", getParams().get("lan").getAsString())
          .add("r", r)
          .add("bt", group)
          .add("sendflag", flag)
          .build();

      // Success requires a "success" header equal to "1"; times out after 10 s to connect or 25 s
      // without data.
      if ((response = Request.Post(getParams().get("domain").getAsString() + "asr/short")
          .connectTimeout(10000)
          .socketTimeout(25000)
          .userAgent(AgentInfo.userAgent())
          .addHeader("client-lang", AppConstants.clientLang)
          .addHeader("uid", Crypto.getUid())
          .addHeader("sign", sign)
          .bodyForm(formParams)
          .execute().returnResponse()).containsHeader("success")
          && "1".equals(response.getFirstHeader("success").getValue())) {
        String text = EntityUtils.toString(response.getEntity());
        ShortResult shortResult = new ShortResult(target);
        // Line breaks are stripped so the segment text stays on one line.
        target.setText(text.replace("\n", ""));
        shortResult.save(); // before addResult
        ResultManager.addResult(shortResult);
        return null;

      } else if (response.containsHeader("errmsg")) {
        return response.getFirstHeader("errmsg").getValue();
      } else {
        return "?";
      }
    } catch (Exception ex) {
      if (DebugFlags.isEnabled()) {
        ex.printStackTrace();
      }
      errMsg = "-999";
    }
    return errMsg;
  }
}
