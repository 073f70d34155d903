/*
 * Runs off the event thread once the dialog opens and fills it from the "asr" section of
 * ServerConfig. It takes the first server of type 2, stores its "dm" value as the root pane's
 * name, rebuilds the engine list, stores price and the opus values, and recomputes the duration.
 * If the user is signed in, it checks the latest recent task and may show the result panel. It
 * then enables OK and moves the focus. Without an "asr" section nothing changes and OK stays
 * disabled.
 */
package app.asr;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Component;

import security.Crypto;
import i18n.Messages;
import lang.ServerConfig;
import app.i18n.AppConfig;
import org.arctime.main.Account;

final class ServerLoadThread extends Thread {

    private WindowOpenListener2 listener;

    ServerLoadThread(WindowOpenListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // This must come before price is set, because updateDuration matches this name against the
        // "demo" prefixes.
        listener.dialog.durationLabel.setName(Account.getInstance().getProfile().getServerName());
        
        // Load server list
        ServerConfig serverConfig = new ServerConfig();
        JsonObject asrConfig;
        
        if ((asrConfig = serverConfig.get("asr")) != null) {
            for (JsonElement new_require : asrConfig.get("servers").getAsJsonArray()) {
                JsonObject server = new_require.getAsJsonObject();

                // Only the first server of type 2 is used
                if (server.get("type").getAsInt() != 2) {
                    continue;
                }

                // The root pane's name carries the server's "dm" value, which is later passed to
                // TranscribeTask.queryTaskStatus both here and in VerifyMouseListener.
                listener.dialog.getRootPane().setName(server.get("dm").getAsString());
                
                // The value "localhost" is replaced by the decrypted AppConfig entry, but only
                // when that entry exists.
                if (listener.dialog.getRootPane().getName().equals("localhost") && AppConfig.get("na.elocsip") != null) {
                    listener.dialog.getRootPane().setName(Crypto.decrypt(AppConfig.get("na.elocsip")));
                }

                // This also removes the title placeholder label.
                listener.dialog.engineListPanel.removeAll();
                JsonArray engines = server.getAsJsonArray("engines");
                if (engines != null) {
                    for (JsonElement engineElement : engines) {
                        JsonObject engine = engineElement.getAsJsonObject();

                        // Ignore developing engines
                        if (!ServerConfig.debugMode && engine.has("dev")) {
                            continue;
                        }

                        EngineItem item = new EngineItem(engine, listener.dialog.languages);
                        item.addMouseListener(listener.dialog.engineClickListener);

                        listener.dialog.engineListPanel.add(item);
                    }
                }

                // Order matters here: key visibility needs the rebuilt list, and price must be set
                // before updateDuration, or it takes the no-price branch.
                listener.dialog.updateKeyVisibility();
                listener.dialog.price = server.get("price").getAsJsonObject();
                listener.dialog.updateDuration();
                
                if (server.has("opus_ar")) {
                    listener.dialog.opusArchive = server.get("opus_ar").getAsString();
                }
                
                if (server.has("opus_ab")) {
                    listener.dialog.opusAb = server.get("opus_ab").getAsString();
                }
                
                // Recent tasks
                if (Crypto.isSignedIn(false)) {
                    JsonObject recent;

                    // The recent task is used only if it belongs to the current uid and its time
                    // is less than 604800000 ms old, which is seven days.
                    if ((recent = Account.getInstance().getRecent(15))
                            != null
                            && recent.get("uid").getAsString().equals(Crypto.getUid())
                            && (System.currentTimeMillis() - recent.get("time").getAsLong()) < 604800000) {
                        int[] taskStatus;
                        // A status of 1, or of 1000 or more, shows recentText. A status of 2 shows
                        // the engine and language and stores the task id on hintButton. Any other
                        // status shows nothing.
                        if ((taskStatus = TranscribeTask.queryTaskStatus(listener.dialog.getRootPane().getName(), recent.get("tid").getAsString(), 0, false))[0] != 1 && taskStatus[0] < 1000) {
                            if (taskStatus[0] == 2) {
                                // If no engine item has that name, the raw "eid" value is shown.
                                String engineName = recent.get("eid").getAsString();
                                for (Component comp : listener.dialog.engineListPanel.getComponents()) {
                                    if (comp instanceof EngineItem && comp.getName().equals(recent.get("eid").getAsString())) {
                                        engineName = ((EngineItem) comp).getDisplayName();
                                        break;
                                    }
                                }

                                listener.dialog.resultLabel.setText(String.format(Messages.resultFormat, engineName, listener.dialog.languages.nameFor(recent.get("lan").getAsString())));
                                listener.dialog.resultPanel.setVisible(true);
                                listener.dialog.hintButton.setName(recent.get("tid").getAsString());
                                listener.dialog.hintButton.setVisible(true);
                            }
                        } else {
                            listener.dialog.resultLabel.setText(Messages.recentText);
                            listener.dialog.resultPanel.setVisible(true);
                        }
                    }
                }

                // Stops after the first matching server, so any later type-2 servers are ignored.
                break;
            }

            // OK is enabled even when no type-2 server was found; the engine list then keeps its
            // title label and confirming fails the language check.
            listener.dialog.okButton.setEnabled(true);
            // A stored task id puts the focus on the hint button; otherwise it goes to OK.
            if (listener.dialog.hintButton.getName() != null) {
                listener.dialog.hintButton.requestFocusInWindow();
            } else {
                listener.dialog.okButton.requestFocusInWindow();
            }
        }
    }
}
