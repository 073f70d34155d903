/*
 * Runs on its own thread to ask a server for the real price of the current selection, and rewrites
 * the dialog's price label if the server answers. It posts the language code, the duration that
 * updatePrice stored under "__duration__", and a random value. It also sends a SHA-1 signature
 * built from the uid, the JSON body and that random value. Response headers decide which notice
 * appears under the struck-through estimate. Any failure leaves the label unchanged.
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

import security.Crypto;
import client.AgentInfo;

import i18n.AppConstants;
import i18n.Messages;

// get real-price
final class PriceChecker extends Thread {
    private AsrDialog dialog;

    PriceChecker(AsrDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // Stamped at the start of run; updatePrice compares against this time to hold back new
        // checks for 500 ms.
        dialog.lastPriceCheck = System.currentTimeMillis();
        // The request address is built by prefixing the root pane's name; when no name is set, no
        // request is made.
        String dm = dialog.getRootPane().getName();
        if(dm == null) return;

        System.out.println("dm=" + dm);
        // A fresh random value for each request, sent as "r" and mixed into the signature.
        String r = "d" + Math.random();
        try {
            // send info to get real price
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("r", r));

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("lan", dialog.getLanguageCode());
            // Reads the duration that updatePrice wrote just before starting this thread.
            jsonObject.addProperty("ml", dialog.prices.get("__duration__").getAsLong());  // milliseconds
            String extra = jsonObject.toString();
            params.add(new BasicNameValuePair("ex", extra));

            String gagM = Crypto.getUid();
            // The signature is the SHA-1 hex of the uid, the JSON body and the random value joined
            // in that order, so the receiver must join them the same way.
            String check = DigestUtils.sha1Hex(gagM + extra + r);

            UrlEncodedFormEntity en = new UrlEncodedFormEntity(params, "UTF-8");
            // Waits at most 1 s to connect and 2 s for data; a timeout ends up in the catch below.
            HttpResponse response = Request.Post(dm + "asr/check-price")
                    .userAgent(AgentInfo.userAgent())
                    .addHeader("client-lang", AppConstants.clientLang)
                    .addHeader("uid", Crypto.getUid())
                    .addHeader("sign", check)
                    .body(en)
                    .connectTimeout(1000)
                    .socketTimeout(2000)
                    .execute().returnResponse();

            // check the response status
            if(response.getFirstHeader("status") != null) {
                // Only status "1" is acted on; a missing or different status leaves the estimate
                // showing.
                if(response.getFirstHeader("status").getValue().equals("1")) {
                    Header typeH = response.getFirstHeader("arc-type");
                    Header costH = response.getFirstHeader("arc-finalpoints");

                    // check header
                    if (typeH == null || costH == null) {
                        // Both the type and the points header are required; if either is missing,
                        // the label stays unchanged.
                        return;
                    }

                    // compare price
                    if("1".equals(typeH.getValue())) {
                        // Types 1, 2 and 9 each strike through the current label text and add a
                        // green notice below it, and type 9 also shows the final points. Any other
                        // type changes nothing.
                        dialog.priceLabel.setText("<html><s>" + dialog.priceLabel.getText()
                                + "</s><br><span color=\"#00B52B\">" + Messages.priceTypeOneNotice + "</span></html>");
                    } else if("2".equals(typeH.getValue())) {
                        dialog.priceLabel.setText("<html><s>" + dialog.priceLabel.getText()
                                + "</s><br><span color=\"#00B52B\">" + Messages.priceTypeTwoNotice + "</span></html>");
                    } else if("9".equals(typeH.getValue())) {
                        dialog.priceLabel.setText("<html><s>" + dialog.priceLabel.getText()
                                + "</s><br><span color=\"#00B52B\">" + Messages.finalPriceNotice + String.format(Messages.finalPointsFormat, costH.getValue()) + "</span></html>");
                    }
                }
            }
        } catch (Exception e) {
            // Network and parsing failures are swallowed after printing a marker line, leaving the
            // estimate in place.
            System.out.println("no-fix");
        }
    }
}
