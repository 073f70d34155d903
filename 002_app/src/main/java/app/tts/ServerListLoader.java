/*
 * Background thread, started each time the window opens, that reads the tts server configuration
 * and fills the voice dialog from the first server whose type is 1. For that server it records the
 * host, starts SampleUnpacker with a callback that marks the samples ready, rebuilds and filters
 * the voice list, stores the pricing and recounts. After the loop it enables the OK button.
 */
package app.tts;

import lang.ServerConfig;
import app.i18n.AppConfig;
import security.Crypto;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

final class ServerListLoader extends Thread {
    DialogWindowListener windowListener;

    ServerListLoader(DialogWindowListener windowListener) {
        this.windowListener = windowListener;
    }

    @Override
    public final void run() {
        JsonObject serverObj;
        // A missing "tts" entry leaves the placeholder list in place and the OK button disabled.
        if ((serverObj = new ServerConfig().get("tts")) != null) {
            Iterator iterator = serverObj.get("servers").getAsJsonArray().iterator();

            while (iterator.hasNext()) {
                JsonElement serverConfig;
                // Only type 1 servers are used, and the break at the end of the loop body means
                // any later type 1 servers are ignored.
                if ((serverConfig = (JsonElement) iterator.next()).getAsJsonObject().get("type").getAsInt() != 1) {
                    continue;
                }

                // The server's "dm" value is kept as the root pane's name. For "localhost", a
                // decrypted configuration value replaces it, but only when that configuration
                // entry exists.
                this.windowListener.dialog.getRootPane().setName(serverConfig.getAsJsonObject().get("dm").getAsString());
                if (this.windowListener.dialog.getRootPane().getName().equals("localhost") && AppConfig.get("na.elocsip") != null) {
                    this.windowListener.dialog.getRootPane().setName(Crypto.decrypt(AppConfig.get("na.elocsip")));
                }

                SampleUnpacker loader;
                (loader = new SampleUnpacker()).setParameters(serverConfig.getAsJsonObject());
                loader.setCallback(new ListReadyCallback(this));
                // The unpacker runs on its own thread while the list is rebuilt here; removeAll
                // also drops the placeholder label.
                loader.start();
                this.windowListener.dialog.voiceListPanel.removeAll();
                JsonArray voices;
                if ((voices = serverConfig.getAsJsonObject().getAsJsonArray("voices")) != null) {
                    JsonObject voiceObj;
                    VoiceItem item;
                    // Items are numbered from 1 in the order they are added. Entries marked "dev"
                    // are skipped and use no number unless debug mode is on.
                    int idx = 1;

                    for (Iterator iter = voices.iterator(); iter.hasNext();) {
                        voiceObj = ((JsonElement) iter.next()).getAsJsonObject();
                        if (ServerConfig.debugMode || !voiceObj.has("dev")) {
                            System.out.println(voiceObj.toString());
                            (item = new VoiceItem(idx, voiceObj)).addMouseListener(this.windowListener.dialog.voiceClickListener);
                            this.windowListener.dialog.voiceListPanel.add(item);
                            ++idx;
                        }
                    }

                    TtsVoiceDialog.filterVoices(this.windowListener.dialog);
                }

                this.windowListener.dialog.pricing = serverConfig.getAsJsonObject().get("price").getAsJsonObject();
                this.windowListener.dialog.updateCount();
                break;
            }

            // This runs whether or not a type 1 server was found, as long as the tts entry
            // existed.
            this.windowListener.dialog.okButton.setEnabled(true);
            this.windowListener.dialog.okButton.requestFocusInWindow();
        }
    }
}
