/*
 * Transcribes each target segment in turn on its own thread. The segment's time range of the
 * current media is converted to a WAV file, which is sent Base64-encoded in a form post to the
 * local recognition service. The returned text replaces the segment's text. A failure on one
 * segment is printed, and the loop moves on to the next.
 */
package app.asr;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.apache.http.Consts;
import org.apache.http.client.fluent.Request;
import org.apache.http.message.BasicNameValuePair;

import util.FileUtil;
import media.AudioConverter;
import core.Segment;
import org.arctime.main.Account;

final class LocalAsrThread extends Thread {
  private final ArrayList targets;

  LocalAsrThread(ArrayList targets) {
    this.targets = targets;
  }

  @Override
  public void run() {
    System.out.println("Run Local ASR " + targets.size());
    File tempDir = FileUtil.getFile("asr", "0");
    // Creates the asr folder before any clip is written; the "0" file only serves to locate that
    // folder.
    tempDir.getParentFile().mkdirs();
    for (Iterator it = targets.iterator(); it.hasNext(); ) {
      Segment target = (Segment) it.next();
      try {
        boolean ok;
        // Every segment reuses the same short.wav path, so each clip overwrites the previous one
        // before it is read back.
        File file = FileUtil.getFile("asr", "short.wav");
        if (ok = AudioConverter.convert(Account.getInstance().getMedia().fingerprint(), target.start, target.end, file.getAbsolutePath(), "16000")) {
          byte[] bytes = FileUtils.readFileToByteArray(file);

          String transcript = Request.Post(lang.ServerConfig.localAsrBase() + "do")
              .bodyForm(new BasicNameValuePair("audio64", Base64.encodeBase64String(bytes)))
              .execute().returnContent().asString(Consts.UTF_8);
          // An engine error marker leaves the segment's existing text untouched.
          if (!transcript.equals("__ENGINE_ERROR__")) {
            target.setText(transcript);
          }
        } else {
          System.out.println("no wav");
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }
}
