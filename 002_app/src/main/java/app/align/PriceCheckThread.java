/*
 * Asks the selected server for a price adjustment. When the server returns one, the thread strikes
 * out the estimated cost in costLabel and appends a notice. It reads the __duration__ that
 * updateCost stores before starting it, and it sets lastCheckTime so updateCost can throttle
 * further checks. An exception, a missing header or an unknown type leaves the label unchanged.
 */
package app.align;

import client.AgentInfo;
import security.Crypto;
import i18n.AppConstants;
import i18n.Messages;

import com.google.gson.JsonObject;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.fluent.Request;
import org.apache.http.message.BasicNameValuePair;

final class PriceCheckThread extends Thread {
	
	private AlignDialog dialog;
	
	PriceCheckThread(AlignDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void run() {
		// Stamped before the request, so checks started within 500 ms are skipped even while this
		// one is still waiting.
		dialog.lastCheckTime = System.currentTimeMillis();
		
		// find the selected server
		String serverAddress = null;
		for(Component cmp : dialog.serverList.getComponents()) {
			if(cmp instanceof ServerEntryPanel && ((ServerEntryPanel)cmp).isSelected()) {
				serverAddress = ((ServerEntryPanel)cmp).getServer().get("dm").getAsString();
				break;
			}
		}
		
		// With no selected row there is no server to ask.
		if(serverAddress == null)
			return;
		
		// Sent as r and also mixed into the signature.
		final String rand = "d" + Math.random();
		
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();		
			//random string
			params.add(new BasicNameValuePair("r", rand));
			
			//ex parameters
			JsonObject ex = new JsonObject();
			ex.addProperty("lan", dialog.getLanguage());
			ex.addProperty("ml", dialog.price.get("__duration__").getAsLong());
			// The same ex string is sent as a form field and signed.
			String exstr = ex.toString();
			params.add(new BasicNameValuePair("ex", exstr));		
	
			//prepare sign
			String e = DigestUtils.sha1Hex(Crypto.getUid() + exstr + rand);
	
			// The sign header is the SHA-1 hex of the uid, the ex string and the random value,
			// concatenated in that order.
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
			// Connect and socket timeouts of 1 s and 2 s bound how long the thread can wait.
			Request req = org.apache.http.client.fluent.Request.Post(serverAddress+"alignment/check-price")
					.userAgent(AgentInfo.userAgent()).addHeader("client-lang", AppConstants.clientLang).addHeader("uid", Crypto.getUid()).addHeader("sign", e).body(entity)
					.connectTimeout(1000).socketTimeout(2000);
		
			HttpResponse r = req.execute().returnResponse();
			
			// Only a status header equal to 1 counts as a usable reply.
			if(r.getFirstHeader("status") == null || !r.getFirstHeader("status").getValue().equals("1"))
				return;
			
			Header statusCode = r.getFirstHeader("arc-type");
			Header finalPoints = r.getFirstHeader("arc-finalpoints");
			
			if(statusCode == null || finalPoints == null)
				return;

			// arc-type 1 and 2 add fixed notices, and 9 adds a final-price notice built from
			// arc-finalpoints. Each keeps the old label text, struck out, in HTML.
			if("1".equals(statusCode.getValue())) {
				this.dialog.costLabel.setText("<html><s>"+this.dialog.costLabel.getText()+"</s><br><span color=\"#00B52B\">"+Messages.priceTypeOneNotice+"</span></html>");
			}
			else if("2".equals(statusCode.getValue())) {
				this.dialog.costLabel.setText("<html><s>"+this.dialog.costLabel.getText()+"</s><br><span color=\"#00B52B\">"+Messages.priceTypeTwoNotice+"</span></html>");
			}
			else if("9".equals(statusCode.getValue())) {
				this.dialog.costLabel.setText("<html><s>"+this.dialog.costLabel.getText()+"</s><br><span color=\"#00B52B\">"+Messages.finalPriceNotice+String.format(Messages.finalPointsFormat, finalPoints.getValue())+"</span></html>");
			}
			else
				return;
			
		} catch (Exception e1) {
			System.out.println("no-fix");
			return;
		}
	}
}
