/*
 * Modal dialog that collects FCPXML export settings: format version, sequence name, resolution
 * preset, width and height, frame rate, and an effect choice. Initial values come from
 * ExportSettings.current(). Each control's selection is set before its listener is attached, so
 * the listeners react only to later changes. Every listener is built with the dialog itself, and
 * the control fields are package-visible. version and format hold the chosen output; the
 * constructor seeds them with 2 and OutputFormat.FCPXML1_6.
 */
package app.subtitle;

import icons.IconSet;
import i18n.Labels;
import models.FrameRateModel;
import util.FileUtil;

import java.awt.BorderLayout;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

import org.arctime.main.ArcTime;

public final class FcpxmlExportDialog extends JDialog {
	/**
	 * Changed only through setVersion once the constructor has seeded it.
	 */
	private int version;
	OutputFormat format;
	private final JPanel contentPanel;
	JComboBox versionBox;
	JComboBox rateBox;
	JSpinner widthSpinner;
	JSpinner heightSpinner;
	JComboBox presetBox;
	JTextField pathField;
	JComboBox trackBox;
	boolean ready;
	JLabel hintLabel;
	JTextArea infoArea;
	
	public FcpxmlExportDialog() {
		setIconImage(IconSet.image);
		this.version = 2;
		this.format = OutputFormat.FCPXML1_6;
		this.contentPanel = new JPanel();
		this.ready = false;
		this.setResizable(false);
		this.setBounds(100, 100, 402, 389);
		this.setTitle(Labels.fcpxmlDialogTitle);
		// DEFAULT_MODALITY_TYPE is APPLICATION_MODAL, so setVisible(true) blocks the caller until
		// the dialog closes.
		this.setModalityType(DEFAULT_MODALITY_TYPE);
		// 2 is DISPOSE_ON_CLOSE.
		this.setDefaultCloseOperation(2);
		this.getContentPane().setLayout(new BorderLayout());
		this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.getContentPane().add(this.contentPanel, "Center");
		this.contentPanel.setLayout(new BorderLayout(0, 0));

		JScrollPane scrollPane;
		(scrollPane = new JScrollPane()).setBorder(null);
		scrollPane.setPreferredSize(new Dimension(300, 100));
		this.contentPanel.add(scrollPane, "South");

		this.infoArea = new JTextArea(Labels.fcpxmlInfo);
		this.infoArea.setLineWrap(true);
		// Disabled and transparent, the text area serves as a read-only wrapped note below the
		// form.
		this.infoArea.setEnabled(false);
		this.infoArea.setOpaque(false);
		// Caret position 1 requires Labels.fcpxmlInfo to hold at least one character, or
		// setCaretPosition throws.
		this.infoArea.setCaretPosition(1);
		scrollPane.setViewportView(this.infoArea);

		JPanel panel;
		this.contentPanel.add(panel = new JPanel(), "Center");

		GridBagLayout bagLayout;
		(bagLayout = new GridBagLayout()).columnWidths = new int[5];
		bagLayout.rowHeights = new int[7];
		bagLayout.columnWeights = new double[] { 0.0D, 1.0D, 0.0D, 1.0D, Double.MIN_VALUE };
		bagLayout.rowWeights = new double[] { 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, Double.MIN_VALUE };
		panel.setLayout(bagLayout);
		JLabel versionLabel = new JLabel(Labels.formatLabel);
		GridBagConstraints versionLabelGbc;
		(versionLabelGbc = new GridBagConstraints()).insets = new Insets(0, 0, 5, 5);
		versionLabelGbc.gridx = 0;
		versionLabelGbc.gridy = 0;
		panel.add(versionLabel, versionLabelGbc);
		this.versionBox = new JComboBox();
		this.versionBox.setModel(new DefaultComboBoxModel<>(new String[] { "FCPXML 1.10", "FCPXML 1.6", "FCPXML 1.4", "FCPXML 1.1" }));
		// Index 0 is FCPXML 1.10. It is selected before FcpxmlVersionListener is added, so the
		// listener sees no event for it and version and format keep their seeded values.
		this.versionBox.setSelectedIndex(0);
		this.versionBox.addItemListener(new FcpxmlVersionListener(this));
		this.versionBox.setPreferredSize(new Dimension(150, 27));
		GridBagConstraints versionBoxGbc;
		(versionBoxGbc = new GridBagConstraints()).fill = 2;
		versionBoxGbc.gridwidth = 3;
		versionBoxGbc.insets = new Insets(0, 0, 5, 0);
		versionBoxGbc.gridx = 1;
		versionBoxGbc.gridy = 0;
		panel.add(this.versionBox, versionBoxGbc);
		JLabel pathLabel = new JLabel(Labels.nameLabel);
		GridBagConstraints pathLabelGbc;
		(pathLabelGbc = new GridBagConstraints()).insets = new Insets(0, 0, 5, 5);
		// anchor 13 is EAST, which right-aligns the labels against their fields.
		pathLabelGbc.anchor = 13;
		pathLabelGbc.gridx = 0;
		pathLabelGbc.gridy = 1;
		panel.add(pathLabel, pathLabelGbc);
		this.pathField = new JTextField();
		this.pathField.setDragEnabled(false);
		this.pathField.setToolTipText(Labels.nameTooltip);
		this.pathField.setText(ExportSettings.current().sequenceName());
		this.pathField.setColumns(10);
		GridBagConstraints pathFieldGbc;
		(pathFieldGbc = new GridBagConstraints()).gridwidth = 3;
		pathFieldGbc.insets = new Insets(0, 0, 5, 0);
		pathFieldGbc.fill = 2;
		pathFieldGbc.gridx = 1;
		pathFieldGbc.gridy = 1;
		panel.add(this.pathField, pathFieldGbc);
		JLabel presetLabel = new JLabel(Labels.presetLabel);
		GridBagConstraints presetLabelGbc;
		(presetLabelGbc = new GridBagConstraints()).insets = new Insets(0, 0, 5, 5);
		presetLabelGbc.anchor = 13;
		presetLabelGbc.gridx = 0;
		presetLabelGbc.gridy = 2;
		panel.add(presetLabel, presetLabelGbc);
		this.presetBox = new JComboBox();
		this.presetBox.setFocusable(false);
		this.presetBox.setModel(new DefaultComboBoxModel<>(ExportSettings.RESOLUTIONS));
		// No preset is selected at first, so the spinners show the saved size rather than a
		// preset.
		this.presetBox.setSelectedIndex(-1);
		this.presetBox.addItemListener(new PresetListener(this));
		GridBagConstraints presetBoxGbc;
		(presetBoxGbc = new GridBagConstraints()).gridwidth = 3;
		presetBoxGbc.insets = new Insets(0, 0, 5, 0);
		presetBoxGbc.fill = 2;
		presetBoxGbc.gridx = 1;
		presetBoxGbc.gridy = 2;
		panel.add(this.presetBox, presetBoxGbc);
		JLabel sizeLabel = new JLabel(Labels.resolutionLabel);
		GridBagConstraints sizeLabelGbc;
		(sizeLabelGbc = new GridBagConstraints()).insets = new Insets(0, 0, 5, 5);
		sizeLabelGbc.anchor = 13;
		sizeLabelGbc.gridx = 0;
		sizeLabelGbc.gridy = 3;
		panel.add(sizeLabel, sizeLabelGbc);
		// The width range is 64 to 12800 and the height range is 48 to 12800, both in steps of 1.
		// The saved size replaces the 1920x1080 defaults before the change listeners are attached.
		this.widthSpinner = new JSpinner(new SpinnerNumberModel(1920, 64, 12800, 1));
		this.widthSpinner.setOpaque(false);
		this.widthSpinner.setFocusable(false);
		this.widthSpinner.setValue(ExportSettings.current().width());
		this.widthSpinner.addChangeListener(new WidthChangeListener(this));
		GridBagConstraints widthSpinnerGbc;
		(widthSpinnerGbc = new GridBagConstraints()).fill = 2;
		widthSpinnerGbc.insets = new Insets(0, 0, 5, 5);
		widthSpinnerGbc.gridx = 1;
		widthSpinnerGbc.gridy = 3;
		panel.add(this.widthSpinner, widthSpinnerGbc);
		JLabel heightSeparator = new JLabel(Labels.sizeSeparator);
		GridBagConstraints heightSeparatorGbc;
		(heightSeparatorGbc = new GridBagConstraints()).anchor = 13;
		heightSeparatorGbc.insets = new Insets(0, 0, 5, 5);
		heightSeparatorGbc.gridx = 2;
		heightSeparatorGbc.gridy = 3;
		panel.add(heightSeparator, heightSeparatorGbc);
		this.heightSpinner = new JSpinner(new SpinnerNumberModel(1080, 48, 12800, 1));
		this.heightSpinner.setOpaque(false);
		this.heightSpinner.setFocusable(false);
		this.heightSpinner.setValue(ExportSettings.current().height());
		this.heightSpinner.addChangeListener(new HeightChangeListener(this));
		GridBagConstraints heightSpinnerGbc;
		(heightSpinnerGbc = new GridBagConstraints()).fill = 2;
		heightSpinnerGbc.insets = new Insets(0, 0, 5, 0);
		heightSpinnerGbc.gridx = 3;
		heightSpinnerGbc.gridy = 3;
		panel.add(this.heightSpinner, heightSpinnerGbc);
		JLabel rateLabel = new JLabel(Labels.frameRateLabel);
		GridBagConstraints rateLabelGbc;
		(rateLabelGbc = new GridBagConstraints()).anchor = 13;
		rateLabelGbc.insets = new Insets(0, 0, 5, 5);
		rateLabelGbc.gridx = 0;
		rateLabelGbc.gridy = 4;
		panel.add(rateLabel, rateLabelGbc);
		this.rateBox = new JComboBox();
		this.rateBox.setFocusable(false);
		this.rateBox.setModel(new FrameRateModel());
		// The saved frame rate is selected before RateListener is added, so opening the dialog
		// triggers no rate change.
		this.rateBox.setSelectedItem(ExportSettings.current().frameRate());
		this.rateBox.addItemListener(new RateListener(this));
		GridBagConstraints rateBoxGbc;
		(rateBoxGbc = new GridBagConstraints()).insets = new Insets(0, 0, 5, 5);
		rateBoxGbc.fill = 2;
		rateBoxGbc.gridx = 1;
		rateBoxGbc.gridy = 4;
		panel.add(this.rateBox, rateBoxGbc);
		this.hintLabel = new JLabel(Labels.hintLabel);
		// The hint label and the effect combo below start hidden.
		this.hintLabel.setVisible(false);
		GridBagConstraints hintLabelGbc;
		(hintLabelGbc = new GridBagConstraints()).anchor = 13;
		hintLabelGbc.insets = new Insets(0, 0, 0, 5);
		hintLabelGbc.gridx = 0;
		hintLabelGbc.gridy = 5;
		panel.add(this.hintLabel, hintLabelGbc);
		this.trackBox = new JComboBox();
		this.trackBox.setVisible(false);
		this.trackBox.setFocusable(false);
		String[][] trackTable;
		// Column 3 of each effectSets() row is the name shown in the combo, so every row needs at
		// least four elements.
		trackTable = ExportSettings.effectSets();
		String[] trackNames;
		trackNames = new String[trackTable.length];
		for (int i = 0; i < trackTable.length; i++)
			trackNames[i] = trackTable[i][3];
		DefaultComboBoxModel<String> trackModel;
		trackModel = new DefaultComboBoxModel<>(trackNames);
		this.trackBox.setModel(trackModel);
		// The saved effect index must lie between -1 and the row count minus one, or JComboBox
		// throws IllegalArgumentException.
		this.trackBox.setSelectedIndex(ExportSettings.current().effectIndex());
		this.trackBox.addItemListener(new TrackListener(this));
		GridBagConstraints trackBoxGbc;
		(trackBoxGbc = new GridBagConstraints()).gridwidth = 3;
		trackBoxGbc.insets = new Insets(0, 0, 0, 5);
		trackBoxGbc.fill = 2;
		trackBoxGbc.gridx = 1;
		trackBoxGbc.gridy = 5;
		panel.add(this.trackBox, trackBoxGbc);
		JPanel buttonPanel;
		(buttonPanel = new JPanel()).setLayout(new FlowLayout(2));
		this.getContentPane().add(buttonPanel, "South");
		JButton exportButton;
		(exportButton = new JButton(Labels.export)).setFocusable(false);
		FileUtil.styleButton(exportButton, 34, 50);
		exportButton.addActionListener(new ExportButtonListener(this));
		JButton cancelButton;
		(cancelButton = new JButton(Labels.cancel)).setFocusable(false);
		FileUtil.styleButton(cancelButton, 34, 20);
		cancelButton.addActionListener(new CancelButtonListener(this));
		JButton closeButton;
		(closeButton = new JButton(Labels.close)).setFocusable(false);
		FileUtil.styleButton(closeButton, 34, 20);
		closeButton.addActionListener(new CloseButtonListener(this));
		buttonPanel.add(closeButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(exportButton);
		// Pressing Enter in the dialog triggers the export button.
		this.getRootPane().setDefaultButton(exportButton);
		FileUtil.placeWindow(this, ArcTime.mainFrame, 0);
	}

	public final int getVersion() {
		return this.version;
	}

	public final void setVersion(int version) {
		this.version = version;
	}

	public final OutputFormat getFormat()
	{
		return this.format;
	}
}
