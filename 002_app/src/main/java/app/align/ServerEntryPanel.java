/*
 * One selectable row in the server list, built from a server JSON object. It shows the server's
 * name, a status line and a ping figure, with a check mark that tracks the selected flag. The
 * component name holds the server's dm address, which PingThread uses. ServerSelectListener keeps
 * selection exclusive among sibling rows, and ConfirmListener and PriceCheckThread read the
 * selected row.
 */
package app.align;

import fonts.Fonts;
import i18n.AppConstants;
import i18n.Messages;
import ui.UiColors;

import com.google.gson.JsonObject;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

@SuppressWarnings("serial")
public final class ServerEntryPanel extends JPanel {

	/**
	 * Change this only through setSelected, so that the check mark stays in step with it.
	 */
	private boolean selected = false;
	/**
	 * Package-visible so that PingThread can write the status and ping text.
	 */
	JLabel addressLabel;
	JLabel pingLabel;
	private JLabel nameLabel;
	private JPanel detailPanel;
	private Component spacer;
	private JsonObject server;
	private JLabel checkLabel;
	
	public ServerEntryPanel(JsonObject server) {
		this.server = server;
		this.setPreferredSize(new Dimension(250, 50));
		this.setBorder(new EmptyBorder(7, 10, 6, 10));
		this.setBackground(UiColors.background);
		this.setOpaque(true);
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0, 0};
		gridBagLayout.columnWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
		this.setLayout(gridBagLayout);
		
		nameLabel = new JLabel("servername");
		GridBagConstraints gbc_nameLabel = new GridBagConstraints();
		gbc_nameLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_nameLabel.insets = new Insets(0, 0, 5, 5);
		gbc_nameLabel.gridx = 0;
		gbc_nameLabel.gridy = 0;
		this.add(nameLabel, gbc_nameLabel);
		
		// check mark
			checkLabel = new JLabel("\uf00c");
			checkLabel.setFont(Fonts.iconFont);
			checkLabel.setForeground(UiColors.accent);
			checkLabel.setHorizontalAlignment(JLabel.CENTER);
			checkLabel.setVisible(false);
			GridBagConstraints gbc_checkLabel = new GridBagConstraints();
			// Spans both rows of the right column, so the mark sits beside both the name and the
			// details.
			gbc_checkLabel.gridheight = 2;
			gbc_checkLabel.gridx = 1;
			gbc_checkLabel.gridy = 0;
			this.add(checkLabel, gbc_checkLabel);
		
		detailPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		detailPanel.setOpaque(false);
		GridBagConstraints gbc_detailPanel = new GridBagConstraints();
		gbc_detailPanel.insets = new Insets(0, 0, 0, 5);
		gbc_detailPanel.fill = GridBagConstraints.BOTH;
		gbc_detailPanel.gridx = 0;
		gbc_detailPanel.gridy = 1;
		this.add(detailPanel, gbc_detailPanel);
		
		addressLabel = new JLabel(Messages.statusPrefix+"-");
		addressLabel.setFont(Fonts.detail);
		addressLabel.setForeground(UiColors.secondaryText);
		detailPanel.add(addressLabel);
		
		spacer = Box.createHorizontalStrut(15);
		detailPanel.add(spacer);
		
		pingLabel = new JLabel(Messages.pingPrefix+"-");
		pingLabel.setFont(Fonts.detail);
		pingLabel.setForeground(UiColors.secondaryText);
		detailPanel.add(pingLabel);
		
		
		// load server
		if(this.server != null) {
			// A name under nm- plus the client language code wins over the plain nm entry.
			String code = "nm-"+AppConstants.clientLang;
			if(this.server.has(code))
				nameLabel.setText(this.server.get(code).getAsString());
			else
				nameLabel.setText(this.server.get("nm").getAsString());
			
			this.setName(this.server.get("dm").getAsString());	//store the host address in the 'name' field
			// Any server flagged default starts selected. If several are flagged, all show checks
			// until a click, and ConfirmListener takes the first.
			if(this.server.has("default"))
				this.setSelected(true);		//select itself if default

			(new PingThread(this)).start();
		}
		
		// Added even when the server is null, in which case the row keeps its placeholder labels
		// and starts no ping.
		this.addMouseListener(new ServerSelectListener(this));
	}
	
	public final boolean isSelected() {
		return selected;
	}


	/**
	 * Updates only this row; clearing the other rows is ServerSelectListener's job.
	 */
	public final void setSelected(boolean selected) {
		this.selected = selected;
		
		checkLabel.setVisible(selected);
	}
	
	/**
	 * Returns the displayed, possibly localized name, which ConfirmListener writes to the action
	 * log.
	 */
	public final String getServerName()
	{
		return this.nameLabel.getText();
	}
	
	public final JsonObject getServer()
	{
		return this.server;
	}

}
