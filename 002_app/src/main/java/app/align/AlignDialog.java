/*
 * Modal dialog where the user picks a language and a server for an alignment run and sees its
 * estimated cost. The constructor only builds the layout. Once the window opens,
 * DialogWindowListener starts ServerLoader, which fills serverList and the price table and enables
 * the OK button. Changing the language calls updateCost, which recomputes the cost and may start a
 * PriceCheckThread that rewrites costLabel with the server's answer. The listeners write result
 * and chosenServer into package fields, and AlignThread reads them through the getters after
 * setVisible returns.
 */
package app.align;

import fonts.Fonts;
import i18n.Messages;
import i18n.Labels;
import lang.LanguageCodes;
import icons.IconSet;
import ui.UiColors;
import util.FileUtil;
import org.arctime.main.ArcTime;
import org.arctime.main.Account;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.VerticalLayout;

@SuppressWarnings("serial")
public final class AlignDialog extends JDialog {
	
	/**
	 * Supplies parallel names and codes arrays: the combo shows names, and getLanguage maps the
	 * selected index back into codes.
	 */
	private LanguageCodes options = new LanguageCodes();
	JComboBox languageCombo;

	private final JPanel formPanel = new JPanel();
	JPanel serverList;
	JLabel costLabel;
	/**
	 * Stays CANCEL_OPTION unless ConfirmListener sets OK_OPTION, so pressing Cancel or closing the
	 * window reads as a cancel.
	 */
	int result = JOptionPane.CANCEL_OPTION;
	/**
	 * Price table installed by ServerLoader. It is null until then, which makes updateCost show
	 * the placeholder cost.
	 */
	JsonObject price;
	/**
	 * Set by PriceCheckThread when it starts, and read by updateCost to throttle new checks.
	 */
	long lastCheckTime = 0;
	/**
	 * Server JSON copied from the selected row by ConfirmListener; stays null if no row was
	 * selected.
	 */
	JsonObject chosenServer;
	private JLabel serverHeader;
	JButton okButton;
	JLabel helpLink;
	
	/**
	 * Create the dialog.
	 */
	public AlignDialog() {
		setIconImage(IconSet.image);
		setResizable(false);
		setTitle(Messages.alignDialogTitle);
		// DEFAULT_MODALITY_TYPE is application-modal, so setVisible(true) in AlignThread blocks
		// until the dialog is disposed.
		setModalityType(DEFAULT_MODALITY_TYPE);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setBackground(UiColors.background);
		setBounds(100, 100, 400, 300);
		getContentPane().setLayout(new BorderLayout());
		formPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(formPanel, BorderLayout.CENTER);
		GridBagLayout gbl_formPanel = new GridBagLayout();
		gbl_formPanel.columnWidths = new int[]{0, 0, 0};
		gbl_formPanel.rowHeights = new int[]{0, 0, 0, 0, 0};
		gbl_formPanel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		// Only row 1, which holds the server list, takes extra vertical space.
		gbl_formPanel.rowWeights = new double[]{0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
		formPanel.setLayout(gbl_formPanel);
		
		JLabel lblNewLabel_1 = new JLabel(Messages.languageLabel);
		GridBagConstraints gbc_lblNewLabel_1 = new GridBagConstraints();
		gbc_lblNewLabel_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblNewLabel_1.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_1.gridx = 0;
		gbc_lblNewLabel_1.gridy = 0;
		formPanel.add(lblNewLabel_1, gbc_lblNewLabel_1);
		
		languageCombo = new JComboBox();
		languageCombo.setFocusable(false);
		languageCombo.setModel(new DefaultComboBoxModel(this.options.names));
		// Recomputes the cost whenever a different language is chosen.
		languageCombo.addItemListener(new ComboItemListener(this));
		GridBagConstraints gbc_languageCombo = new GridBagConstraints();
		gbc_languageCombo.insets = new Insets(0, 0, 5, 0);
		gbc_languageCombo.fill = GridBagConstraints.HORIZONTAL;
		gbc_languageCombo.gridx = 1;
		gbc_languageCombo.gridy = 0;
		formPanel.add(languageCombo, gbc_languageCombo);
		
		JLabel lblNewLabel_2 = new JLabel(Messages.server);
		GridBagConstraints gbc_lblNewLabel_2 = new GridBagConstraints();
		gbc_lblNewLabel_2.anchor = GridBagConstraints.NORTH;
		gbc_lblNewLabel_2.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblNewLabel_2.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_2.gridx = 0;
		gbc_lblNewLabel_2.gridy = 1;
		formPanel.add(lblNewLabel_2, gbc_lblNewLabel_2);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder(null);
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 1;
		gbc_scrollPane.gridy = 1;
		formPanel.add(scrollPane, gbc_scrollPane);
		
		// Server rows are stacked here with a 5-pixel gap. The header label added next is a
		// placeholder that ServerLoader removes before adding rows.
		this.serverList = new JPanel(new VerticalLayout(5));
		scrollPane.setViewportView(this.serverList);
		
		serverHeader = new JLabel(Messages.serverListHeader);
		serverList.add(serverHeader);
		
		JSeparator separator = new JSeparator();
		separator.setPreferredSize(new Dimension(100, 12));
		GridBagConstraints gbc_separator = new GridBagConstraints();
		gbc_separator.insets = new Insets(0, 0, 5, 0);
		gbc_separator.fill = GridBagConstraints.HORIZONTAL;
		gbc_separator.gridwidth = 2;
		gbc_separator.gridx = 0;
		gbc_separator.gridy = 2;
		formPanel.add(separator, gbc_separator);
		
		// Placeholder text until updateCost writes the formatted cost. ServerLoader later sets
		// this label's component name to the media identifier for the demo check.
		costLabel = new JLabel("-");
		costLabel.setForeground(UiColors.accent);
		GridBagConstraints gbc_costLabel = new GridBagConstraints();
		gbc_costLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_costLabel.gridwidth = 2;
		gbc_costLabel.gridx = 0;
		gbc_costLabel.gridy = 3;
		formPanel.add(costLabel, gbc_costLabel);
		
		JPanel buttonPane = new JPanel();
		buttonPane.setBorder(null);
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		
		helpLink = new JLabel(" \uf059");
		helpLink.setHorizontalAlignment(SwingConstants.CENTER);
		helpLink.setFont(Fonts.iconFont);
		helpLink.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		helpLink.addMouseListener(new HelpLinkListener(this));
		buttonPane.add(helpLink);
		
		JButton cancelButton = new JButton(Labels.cancel);
		cancelButton.setPreferredSize(new Dimension(100, 30));
		cancelButton.addActionListener(new CancelListener(this));
		cancelButton.setActionCommand("Cancel");
		buttonPane.add(cancelButton);
		
		okButton = new JButton(Messages.confirm);
		okButton.setPreferredSize(new Dimension(150, 30));
		okButton.addActionListener(new ConfirmListener(this));
		okButton.setActionCommand("OK");
		// Enabled only after ServerLoader has loaded the servers and the price table.
		okButton.setEnabled(false);
		buttonPane.add(okButton);
		// Enter triggers OK once the button is enabled.
		getRootPane().setDefaultButton(okButton);
		
		// Opening the window is what starts server loading and the help-icon blink.
		this.addWindowListener(new DialogWindowListener(this));
		FileUtil.placeWindow(this, ArcTime.mainFrame, 0);
	}
	
	/**
	 * Estimates the cost from the selected media range and the price table and writes it to
	 * costLabel. It then stores the range length as __duration__ for PriceCheckThread, and starts
	 * a new check only if more than 500 ms have passed since the last one started; a skipped check
	 * is not retried. Example: with no range set and a media length of 5,400,000 ms, the range is
	 * 1.5 hours, so a unit price of 10 gives a cost of 15 and the label shows 5400 seconds.
	 */
	protected final void updateCost() {
		//calculate cost
		final int DemoCost = 1;
		long begin = 0;
		long end = Account.getInstance().getMedia().getDuration();
		// A range bound of -1 means unset, so the whole media duration is used for that end.
		if(Account.getInstance().getRangeStart() != -1)
			begin = Account.getInstance().getRangeStart();
		if(Account.getInstance().getRangeEnd() != -1)
			end = Account.getInstance().getRangeEnd();
		
		if(price != null) {
			// A per-language entry in the price table overrides the default unit price.
			int unitPrice = price.get("default").getAsInt();
			if(price.has(this.getLanguage()))
				unitPrice = price.get(this.getLanguage()).getAsInt();
			
			// Milliseconds are converted to hours and the product is truncated, so 1,800,000 ms at
			// a unit price of 3 gives (int)1.5 = 1.
			int cost = (int)((end-begin)/3600000f * unitPrice);
			//demo check
			if(price.has("demo")) {
				for(JsonElement je : price.get("demo").getAsJsonArray()) {
					// costLabel's name holds the media identifier set by ServerLoader. Any
					// identifier starting with a listed demo prefix is charged DemoCost instead.
					if(costLabel.getName().startsWith(je.getAsString())) {
						cost = DemoCost;
						break;
					}
				}
			}
			//set label
			costLabel.setText(String.format(Messages.priceFormat, (end-begin)/1000, cost));
			//update duration
			price.addProperty("__duration__", end-begin);
			
			//schedule another price check
			if(System.currentTimeMillis()-this.lastCheckTime > 500)
				new PriceCheckThread(this).start();
		}
		else {
			// Without a price table, the cost shows as 99999.
			costLabel.setText(String.format(Messages.priceFormat, (end-begin)/1000, 99999));
		}
	}

	/**
	 * Read after the modal setVisible returns; OK_OPTION means confirm was pressed.
	 */
	public final int getResult() {
		return result;
	}
	
	public final String getLanguage() {
		// Relies on options.codes and options.names sharing indexes.
		return options.codes[languageCombo.getSelectedIndex()];
	}
	
	public final JsonObject getChosenServer() {
		return this.chosenServer;
	}
	
}
