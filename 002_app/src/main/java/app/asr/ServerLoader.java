package app.asr;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.arctime.main.Account;

import security.Crypto;

import app.i18n.AppConfig;

import lang.ServerConfig;

// load the ASR server, its engines and prices
final class ServerLoader extends Thread {
    private WindowOpenListener owner;

    ServerLoader(WindowOpenListener o) {
        owner = o;
    }

    @Override
    public final void run() {
        owner.dialog.priceLabel.setName(Account.getInstance().getProfile().getState());  // keep the account state on the label
        ServerConfig sc = new ServerConfig();
        JsonObject asrJson = sc.get("asr");  // is there any asr server up?

        // no asr server, do nothing
        if(asrJson == null) {
            return;
        }

        // load the first server of type 1 and ignore others
        JsonArray serverList = asrJson.get("servers").getAsJsonArray();
        for(JsonElement sb: serverList) {
            JsonObject j = sb.getAsJsonObject();
            if (j.get("type").getAsInt() != 1) continue;
            owner.dialog.getRootPane().setName(j.get("dm").getAsString());
            if (owner.dialog.getRootPane().getName().equals("localhost") && AppConfig.get("na.elocsip") != null) {
                owner.dialog.getRootPane().setName(Crypto.decrypt(AppConfig.get("na.elocsip")));
            }

            // clear and save engines
            owner.dialog.engineList.removeAll();
            JsonArray engineList = j.getAsJsonArray("engines");
            if (engineList != null) {
                for (JsonElement se2 : engineList) {
                    JsonObject engineJson = se2.getAsJsonObject();

                    // engines marked "dev" only in developer mode
                    if(!ServerConfig.debugMode) {
                        if (engineJson.has("dev")) continue;
                    }

                    // add engine to list
                    owner.dialog.engineList.add(new EngineItem(engineJson, owner.dialog.languages));
                }
            }

            owner.dialog.prices = j.get("price").getAsJsonObject();     // price by language
            owner.dialog.updatePrice();  // for default price

            // if opus require
            if (j.has("opus_ar")) {
                owner.dialog.opusAr = j.get("opus_ar").getAsString();
            }
            if (j.has("opus_ab")) {
                owner.dialog.opusAb = j.get("opus_ab").getAsString();
            }

            break;
        }

        // enable send button
        owner.dialog.okButton.setEnabled(true);
        owner.dialog.okButton.requestFocusInWindow();
    }
}
