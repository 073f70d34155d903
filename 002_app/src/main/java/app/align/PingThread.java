/*
 * Fills one server row's status and ping labels in the background, using the dm address stored as
 * the panel's name.
 */
package app.align;

import i18n.Messages;

final class PingThread extends Thread {
	private ServerEntryPanel panel;
	
	PingThread(ServerEntryPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void run() {
		this.panel.addressLabel.setText(Messages.statusPrefix+AlignUploadTask.fetchStatus(this.panel.getName()));
		
		// The ping is the mean of two timed status calls, so two calls taking 180 ms in all show
		// as 90ms.
		long begin, end;
		begin = System.currentTimeMillis();		
		AlignUploadTask.fetchStatus(this.panel.getName());
		AlignUploadTask.fetchStatus(this.panel.getName());
		end = System.currentTimeMillis();
		
		this.panel.pingLabel.setText(Messages.pingPrefix+((end-begin)/2)+"ms");
	}
}
