/*
 * Runs a background price check for the current text-to-speech request and adds the result to the
 * dialog's status label. The server address is read from the root pane's name, which ServerLoader
 * sets, so nothing is sent until that loader has picked a server. The request carries the selected
 * language, the active voice name and the character count from the dialog's timing configuration,
 * and it is signed with a SHA-1 hash. The label is changed only when the response reports status
 * "1" and carries both the type and points headers. Any exception inside the request block is
 * printed as a short marker and otherwise ignored.
 */
package app.tts;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import i18n.AppConstants;
import i18n.Messages;

import client.AgentInfo;
import security.Crypto;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.fluent.Request;
import org.apache.http.message.BasicNameValuePair;

final class PriceChecker extends Thread {
   private VoiceTimingDialog panel;

   PriceChecker(VoiceTimingDialog panel) {
      this.panel = panel;
   }

   @Override
   public final void run() {
      // The timestamp is recorded before the network call, so it is updated even when the check
      // later fails or returns nothing.
      this.panel.lastUpdateTime = System.currentTimeMillis();
      String host = this.panel.getRootPane().getName();
      // A null name means no server has been chosen yet, and the thread ends without sending
      // anything.
      if (host != null) {
         System.out.println("dm=" + host);
         // The random nonce goes out as parameter "r" and is also part of the signature, so the
         // server can check both against each other.
         String nonce = "d" + Math.random();

         try {
            ArrayList params = new ArrayList();
            params.add(new BasicNameValuePair("r", nonce));
            JsonObject extra = new JsonObject();
            extra.addProperty("lan", this.panel.getSelectedLanguage());
            extra.addProperty("vid", this.panel.getActiveName());
            // timingConfig is filled by ServerLoader from the server's "price" object, and if it
            // is missing, the exception is caught below.
            extra.addProperty("tl", this.panel.timingConfig.get("__ccount__").getAsLong());
            String extraJson = extra.toString();
            params.add(new BasicNameValuePair("ex", extraJson));
            // request signature: sha1 of uid, payload and nonce
            String sign = DigestUtils.sha1Hex(Crypto.getUid() + extraJson + nonce);
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
            // With a one-second connect timeout and a two-second socket timeout, a slow server
            // ends the check quickly through the catch block.
            HttpResponse response = Request.Post(host + "tts/check-price")
               .userAgent(AgentInfo.userAgent())
               .addHeader("client-lang", AppConstants.clientLang)
               .addHeader("uid", Crypto.getUid())
               .addHeader("sign", sign)
               .body(entity)
               .connectTimeout(1000)
               .socketTimeout(2000)
               .execute()
               .returnResponse();
            if (response.getFirstHeader("status") == null || !response.getFirstHeader("status").getValue().equals("1")) {
               return;
            }

            Header typeHeader = response.getFirstHeader("arc-type");
            Header pointsHeader = response.getFirstHeader("arc-finalpoints");
            if (typeHeader == null || pointsHeader == null) {
               return;
            }

            // Types "1" and "2" each strike through the current label text and add a fixed green
            // notice below it, and the points header is not used for them.
            if ("1".equals(typeHeader.getValue())) {
               this.panel
                  .statusLabel
                  .setText(
                     "<html><s>"
                        + this.panel.statusLabel.getText()
                        + "</s><br><span color=\"#00B52B\">"
                        + Messages.priceTypeOneNotice
                        + "</span></html>"
                  );
               return;
            }

            if ("2".equals(typeHeader.getValue())) {
               this.panel
                  .statusLabel
                  .setText(
                     "<html><s>"
                        + this.panel.statusLabel.getText()
                        + "</s><br><span color=\"#00B52B\">"
                        + Messages.priceTypeTwoNotice
                        + "</span></html>"
                  );
               return;
            }

            // Any type other than 1, 2 or 9 leaves the label unchanged.
            if (!"9".equals(typeHeader.getValue())) {
               return;
            }

            // For type 9 the points header value is put into the format string, so a value such as
            // 120 is shown inside the final price notice.
            this.panel
               .statusLabel
               .setText(
                  "<html><s>"
                     + this.panel.statusLabel.getText()
                     + "</s><br><span color=\"#00B52B\">"
                     + Messages.finalPriceNotice
                     + String.format(Messages.finalPointsFormat, pointsHeader.getValue())
                     + "</span></html>"
               );
         } catch (Exception e) {
            System.out.println("no-fix");
         }
      }
   }
}
