/*
 * Runs on its own thread after the window opens and fills the dialog from the server
 * configuration. It uses only the first server of type 2 in the "tts" section: it stores the
 * server address in the root pane's name, starts a SampleUnpacker for it, rebuilds the voice list,
 * and stores the server's price object as the dialog's timing configuration. The OK button is
 * enabled only when a "tts" section exists, whether or not a type 2 server was found.
 */
package app.tts;

import ui.ConfigCache;

import core.BackgroundTask;
import app.i18n.AppConfig;

import security.Crypto;

import lang.ServerConfig;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ServerLoader extends Thread {
   MainWindowListener windowListener;

   ServerLoader(MainWindowListener windowListener) {
      this.windowListener = windowListener;
   }

   @Override
   public final void run() {
      // The text area first gets the current stored text, before any server data is read.
      this.windowListener.panel.textArea.setText(ConfigCache.getInstance().store.current());
      ServerConfig serverConfig = new ServerConfig();
      JsonObject ttsSection = serverConfig.get("tts");
      if (ttsSection != null) {
         for (JsonElement element : ttsSection.get("servers").getAsJsonArray()) {
            JsonElement server = element;
            // only servers of type 2 are used
            if (element.getAsJsonObject().get("type").getAsInt() == 2) {
               // The root pane name is used as shared storage for the address, and PriceChecker
               // later reads it from there.
               this.windowListener.panel.getRootPane().setName(server.getAsJsonObject().get("dm").getAsString());
               // A "localhost" address is replaced by a decrypted configured value only when that
               // value is present.
               if (this.windowListener.panel.getRootPane().getName().equals("localhost") && AppConfig.get("na.elocsip") != null) {
                  this.windowListener.panel.getRootPane().setName(Crypto.decrypt(AppConfig.get("na.elocsip")));
               }

               SampleUnpacker unpacker = new SampleUnpacker();
               ((BackgroundTask)unpacker).setParameters(server.getAsJsonObject());
               // When the unpacker finishes, the callback reaches the dialog through this loader's
               // windowListener.
               unpacker.setCallback(new ServerLoadCallback(this));
               unpacker.start();
               this.windowListener.panel.subtitlesPanel.removeAll();
               JsonArray voices = server.getAsJsonObject().getAsJsonArray("voices");
               if (voices != null) {
                  // Numbers go up only for voices that are shown, so in normal mode the voices a,
                  // dev-marked b and c get the numbers 1 and 2.
                  int index = 1;

                  for (JsonElement voiceElement : voices) {
                     JsonObject voice = voiceElement.getAsJsonObject();
                     // voices marked "dev" are listed only when dev voices are enabled
                     if (ServerConfig.debugMode || !voice.has("dev")) {
                        VoiceItem item = new VoiceItem(index, voice);
                        item.addMouseListener(this.windowListener.panel.mouseAdapter);
                        this.windowListener.panel.subtitlesPanel.add(item);
                        index++;
                     }
                  }

                  this.windowListener.panel.filterVoices();
               }

               // The price object must exist on the chosen server, or this line throws and the OK
               // button below is never enabled.
               this.windowListener.panel.timingConfig = server.getAsJsonObject().get("price").getAsJsonObject();
               this.windowListener.panel.updateCharCount();
               // The loop stops after the first type 2 server, so any later type 2 servers are
               // ignored.
               break;
            }
         }

         this.windowListener.panel.okButton.setEnabled(true);
         this.windowListener.panel.okButton.requestFocusInWindow();
      }
   }
}
