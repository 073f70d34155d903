/*
 * Fills AlignDialog from the align section of the server configuration. It replaces the
 * placeholder list with one ServerEntryPanel per server, installs the price table, computes the
 * first cost and enables OK.
 */
package app.align;

import security.Crypto;
import lang.ServerConfig;
import app.i18n.AppConfig;
import org.arctime.main.Account;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ServerLoader extends Thread {

	private DialogWindowListener windowListener;

	ServerLoader(DialogWindowListener windowListener) {
		this.windowListener = windowListener;
	}

	@Override
	public void run() {
		// Stores the media identifier as costLabel's name for updateCost's demo check.
		this.windowListener.dialog.costLabel.setName(Account.getInstance().getMedia().identifier());

		ServerConfig serverConfig = new ServerConfig();

		JsonObject o;
		// Without an align section nothing changes, and OK stays disabled.
		if((o = serverConfig.get("align")) != null)
		{
			JsonArray servers = o.get("servers").getAsJsonArray();
			this.windowListener.dialog.serverList.removeAll();
			for(JsonElement se : servers) {
				JsonObject s = se.getAsJsonObject();
				
				// Entries marked dev are shown only in debug mode.
				if(!ServerConfig.debugMode && s.has("dev"))
					continue;
				
				// A localhost dm is replaced with the decrypted configured address when one is
				// set.
				if(s.get("dm").getAsString().equals("localhost") && AppConfig.get("na.elocsip") != null) {
					s.addProperty("dm", Crypto.decrypt(AppConfig.get("na.elocsip")));
				}
									
				this.windowListener.dialog.serverList.add(new ServerEntryPanel(s));
			}
			// The price table must be set before updateCost runs; otherwise the placeholder cost
			// is shown.
			this.windowListener.dialog.price = o.get("price").getAsJsonObject();
			this.windowListener.dialog.updateCost();
			this.windowListener.dialog.okButton.setEnabled(true);
			this.windowListener.dialog.okButton.requestFocusInWindow();
		}
	}
}
