/*
 * Asks the server for the final price of recognising the dialog's whole media. When the reply
 * carries a known price type, the dialog's duration label is struck through and a green notice is
 * added below it. Any failure or unexpected reply leaves the label as it was.
 */
package app.asr;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.fluent.Request;
import org.apache.http.message.BasicNameValuePair;

import client.AgentInfo;
import i18n.AppConstants;
import i18n.Messages;
import security.Crypto;

// the real price of a whole-file recognition, as PriceChecker asks it for AsrDialog
final class ReloadThread extends Thread {
    private AsrDialog2 dialog;

    ReloadThread(AsrDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // Stamped before any early return, so every attempt counts as a refresh even when no
        // request is made.
        dialog.lastRefresh = System.currentTimeMillis();
        // The root pane's name holds the server base URL; without it there is nothing to ask.
        String dm = dialog.getRootPane().getName();
        if (dm == null) return;
        // A random value, sent as r and also included in the signed string.
        String r = "d" + Math.random();
        try {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("r", r));
            JsonObject ex = new JsonObject();
            ex.addProperty("lan", dialog.getSelectedLanguage());
            // ml is the media duration, taken from the dialog's price object under __duration__.
            ex.addProperty("ml", dialog.price.get("__duration__").getAsLong());
            String extra = ex.toString();
            params.add(new BasicNameValuePair("ex", extra));
            // The sign header is the SHA-1 hex of the uid, the extra JSON and r concatenated.
            // Timeouts are 1 s to connect and 2 s to read.
            HttpResponse response = Request.Post(dm + "asr/check-price")
                    .userAgent(AgentInfo.userAgent())
                    .addHeader("client-lang", AppConstants.clientLang)
                    .addHeader("uid", Crypto.getUid())
                    .addHeader("sign", DigestUtils.sha1Hex(Crypto.getUid() + extra + r))
                    .body(new UrlEncodedFormEntity(params, "UTF-8"))
                    .connectTimeout(1000)
                    .socketTimeout(2000)
                    .execute().returnResponse();
            // Only a status header of exactly 1 counts as success.
            if (response.getFirstHeader("status") == null || !"1".equals(response.getFirstHeader("status").getValue())) {
                return;
            }
            Header typeH = response.getFirstHeader("arc-type");
            Header costH = response.getFirstHeader("arc-finalpoints");
            if (typeH == null || costH == null) {
                return;
            }
            String notice;
            // Types 1 and 2 give fixed notices. Type 9 appends the points, e.g. a finalpoints
            // header of 120 is formatted into finalPointsFormat. Any other type changes nothing.
            if ("1".equals(typeH.getValue())) {
                notice = Messages.priceTypeOneNotice;
            } else if ("2".equals(typeH.getValue())) {
                notice = Messages.priceTypeTwoNotice;
            } else if ("9".equals(typeH.getValue())) {
                notice = Messages.finalPriceNotice + String.format(Messages.finalPointsFormat, costH.getValue());
            } else {
                return;
            }
            // The old label text stays visible but struck through, with the notice on a new line.
            dialog.durationLabel.setText("<html><s>" + dialog.durationLabel.getText()
                    + "</s><br><span color=\"#00B52B\">" + notice + "</span></html>");
        } catch (Exception e) {
            // Network, parsing and missing-price errors only print a line; the label is not
            // changed.
            System.out.println("no-fix");
        }
    }
}
