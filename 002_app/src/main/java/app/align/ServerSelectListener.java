/*
 * Makes a clicked server row the only selected one. On mouse release it selects its own panel and
 * clears every other ServerEntryPanel under the same parent. Selection changes do not recompute
 * the cost.
 */
package app.align;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ServerSelectListener extends MouseAdapter {
	
	private ServerEntryPanel panel;
	
	ServerSelectListener(ServerEntryPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void mouseReleased(MouseEvent e) {
		this.panel.setSelected(true);
		for(Component cmp : this.panel.getParent().getComponents()) {
			if(cmp instanceof ServerEntryPanel && !cmp.equals(panel)) {
				ServerEntryPanel p = (ServerEntryPanel)cmp;
				p.setSelected(false);
			}
		}
	}
	
}
