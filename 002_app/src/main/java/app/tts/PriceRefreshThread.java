/*
 * Asks the server for the final price of voicing the blocks and, when the reply carries a known
 * price type, strikes through the estimate in the count label and adds the server's notice under
 * it. Any missing header, unknown type or exception leaves the label as it was.
 */
package app.tts;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.fluent.Request;
import org.apache.http.message.BasicNameValuePair;

import client.AgentInfo;
import i18n.AppConstants;
import i18n.Messages;
import security.Crypto;

// the real price of voicing the blocks, as PriceChecker asks it for VoiceTimingDialog
final class PriceRefreshThread extends Thread {
    private TtsVoiceDialog dialog;

    PriceRefreshThread(TtsVoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // The time is stamped before any check, so even a run that stops early counts as the last
        // update.
        dialog.lastUpdateTime = System.currentTimeMillis();
        String host = dialog.getRootPane().getName();
        // The server's base address is kept as the root pane's name; without it there is nothing
        // to ask.
        if (host == null) {
            return;
        }
        String nonce = "d" + Math.random();
        try {
            ArrayList<BasicNameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("r", nonce));
            JsonObject extra = new JsonObject();
            extra.addProperty("lan", dialog.getLanguageCode());
            extra.addProperty("vid", dialog.getSelectedVoiceName());
            // The character count stored under __ccount__ in the pricing object. If that key is
            // missing, the exception is swallowed by the catch below.
            extra.addProperty("tl", dialog.pricing.get("__ccount__").getAsLong());
            String extraJson = extra.toString();
            params.add(new BasicNameValuePair("ex", extraJson));
            // The sign header is the SHA-1 hex of uid, the exact ex JSON string and the nonce, in
            // that order. Timeouts of 1 s to connect and 2 s to read keep a slow server from
            // holding the thread.
            HttpResponse response = Request.Post(host + "tts/check-price")
                    .userAgent(AgentInfo.userAgent())
                    .addHeader("client-lang", AppConstants.clientLang)
                    .addHeader("uid", Crypto.getUid())
                    .addHeader("sign", DigestUtils.sha1Hex(Crypto.getUid() + extraJson + nonce))
                    .body(new UrlEncodedFormEntity(params, "UTF-8"))
                    .connectTimeout(1000)
                    .socketTimeout(2000)
                    .execute().returnResponse();
            // Only a status header of "1" goes on; anything else returns quietly.
            if (response.getFirstHeader("status") == null || !"1".equals(response.getFirstHeader("status").getValue())) {
                return;
            }
            Header typeHeader = response.getFirstHeader("arc-type");
            Header pointsHeader = response.getFirstHeader("arc-finalpoints");
            if (typeHeader == null || pointsHeader == null) {
                return;
            }
            String notice;
            // Type 1 and type 2 each pick a fixed notice, while type 9 shows the final points
            // taken from arc-finalpoints.
            if ("1".equals(typeHeader.getValue())) {
                notice = Messages.priceTypeOneNotice;
            } else if ("2".equals(typeHeader.getValue())) {
                notice = Messages.priceTypeTwoNotice;
            } else if ("9".equals(typeHeader.getValue())) {
                notice = Messages.finalPriceNotice + String.format(Messages.finalPointsFormat, pointsHeader.getValue());
            } else {
                return;
            }
            // The old text stays, struck through, with the green notice on a new line of the HTML
            // label.
            dialog.countLabel.setText("<html><s>" + dialog.countLabel.getText()
                    + "</s><br><span color=\"#00B52B\">" + notice + "</span></html>");
        } catch (Exception e) {
            System.out.println("no-fix");
        }
    }
}
