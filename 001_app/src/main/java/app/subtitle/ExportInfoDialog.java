/*
 * Builds a modal, fixed-size dialog that gathers export settings: sequence name, resolution
 * preset, width, height and frame rate. A clickable status panel sits above these settings. Each
 * control starts from ExportSettings.current(), and its Info* listener writes every change
 * straight back into that shared settings object, so the dialog keeps no copy of its own. The
 * resolution box and the two spinners keep each other in step through the package-visible updating
 * flag. The buttons and the status panel pass the dialog itself to their listeners. Callers show
 * the dialog, which blocks until it is disposed, and then read getResult() and getOutputPath().
 */
package app.subtitle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import fonts.Fonts;
import icons.IconSet;
import i18n.Labels;
import models.FrameRateModel;
import org.arctime.main.ArcTime;
import util.FileUtil;

public final class ExportInfoDialog extends JDialog {

	/**
	 * Stays CANCEL_OPTION unless a listener overwrites it, so closing the window with its close
	 * box counts as a cancel.
	 */
	int result = JOptionPane.CANCEL_OPTION;

	private final JPanel contentPanel = new JPanel();

	JComboBox resolutionBox;
	JComboBox frameRateBox;
	JSpinner heightSpinner;
	JSpinner widthSpinner;
	File outputFile;
	String outputPath = "";

	JTextField nameField;
	JLabel statusLabel;

	/**
	 * Set while a preset is being copied into both spinners. The spinner listeners then store the
	 * values but skip matching the preset list against a half-updated width and height pair.
	 */
	boolean updating = false;

	/**
	 * Create the dialog.
	 */
	public ExportInfoDialog() {
		setIconImage(IconSet.image);
		setResizable(false);
		// Modal, so setVisible(true) blocks the caller until the dialog is disposed, and only then
		// is the result read.
		setModal(true);
		setTitle(Labels.exportInfoTitle);
		setModalityType(DEFAULT_MODALITY_TYPE);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Fixed size of 457 by 438. The window is then handed to placeWindow, with the main frame
		// as reference, once all components exist.
		setBounds(100, 100, 457, 438);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout(0, 8));

		{
			JPanel container = new JPanel();
			container.setBorder(new TitledBorder(null, Labels.settingsTitle, TitledBorder.CENTER, TitledBorder.TOP, null, null));
			contentPanel.add(container, BorderLayout.CENTER);
			GridBagLayout gbl_panel = new GridBagLayout();
			// Column 0 holds the right-aligned labels and column 1 the controls. Only column 1 has
			// weight, so it takes all extra width.
			gbl_panel.columnWidths = new int[]{79, 44};
			gbl_panel.rowHeights = new int[] {0, 0, 0, 0, 0, 0};
			gbl_panel.columnWeights = new double[]{0.0, 1.0};
			// Five rows are used. The sixth, empty row has the tiny weight, so it takes any
			// leftover height and keeps the five used rows packed together.
			gbl_panel.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
			container.setLayout(gbl_panel);

			JLabel lblName = new JLabel(Labels.nameLabel);
			lblName.setHorizontalAlignment(SwingConstants.RIGHT);
			GridBagConstraints gbc_lblName = new GridBagConstraints();
			gbc_lblName.anchor = GridBagConstraints.EAST;
			gbc_lblName.insets = new Insets(0, 0, 5, 5);
			gbc_lblName.gridx = 0;
			gbc_lblName.gridy = 0;
			container.add(lblName, gbc_lblName);

			nameField = new JTextField();
			nameField.setToolTipText(Labels.nameTooltip);
			nameField.setColumns(10);
			// Prefilled with the sequence name held in the shared settings.
			nameField.setText(ExportSettings.current().sequenceName());
			GridBagConstraints gbc_nameField = new GridBagConstraints();
			gbc_nameField.insets = new Insets(0, 0, 5, 0);
			gbc_nameField.fill = GridBagConstraints.HORIZONTAL;
			gbc_nameField.gridx = 1;
			gbc_nameField.gridy = 0;
			container.add(nameField, gbc_nameField);

			JLabel lblResolution = new JLabel(Labels.resolutionLabel);
			lblResolution.setHorizontalAlignment(SwingConstants.RIGHT);
			GridBagConstraints gbc_lblResolution = new GridBagConstraints();
			gbc_lblResolution.anchor = GridBagConstraints.EAST;
			gbc_lblResolution.insets = new Insets(0, 0, 5, 5);
			gbc_lblResolution.gridx = 0;
			gbc_lblResolution.gridy = 1;
			container.add(lblResolution, gbc_lblResolution);

			resolutionBox = new JComboBox();
			resolutionBox.setFocusable(false);
			resolutionBox.setModel(new DefaultComboBoxModel(ExportSettings.RESOLUTIONS));
			// Index 7 is chosen before the listener is attached. Firing the listener now would
			// copy the preset into spinners that do not exist yet and throw a
			// NullPointerException.
			resolutionBox.setSelectedIndex(7);
			resolutionBox.addItemListener(new InfoResolutionListener(this));
			GridBagConstraints gbc_resolutionBox = new GridBagConstraints();
			gbc_resolutionBox.insets = new Insets(0, 0, 5, 0);
			gbc_resolutionBox.fill = GridBagConstraints.HORIZONTAL;
			gbc_resolutionBox.gridx = 1;
			gbc_resolutionBox.gridy = 1;
			container.add(resolutionBox, gbc_resolutionBox);

			JLabel lblWidth = new JLabel(Labels.widthLabel);
			lblWidth.setHorizontalAlignment(SwingConstants.RIGHT);
			GridBagConstraints gbc_lblWidth = new GridBagConstraints();
			gbc_lblWidth.anchor = GridBagConstraints.EAST;
			gbc_lblWidth.insets = new Insets(0, 0, 5, 5);
			gbc_lblWidth.gridx = 0;
			gbc_lblWidth.gridy = 2;
			container.add(lblWidth, gbc_lblWidth);

			// Bounds are 64 to 12800 in steps of 1. The 1280 start value is replaced at once by
			// the stored width.
			widthSpinner = new JSpinner(new SpinnerNumberModel(1280, 64, 12800, 1));
			// Set before the change listener is added, so this first value does not fire it. That
			// listener also reads heightSpinner, which is still null at this point.
			widthSpinner.setValue(ExportSettings.current().width());
			widthSpinner.addChangeListener(new InfoWidthListener(this));
			widthSpinner.setFocusable(false);
			widthSpinner.setOpaque(false);
			GridBagConstraints gbc_widthSpinner = new GridBagConstraints();
			gbc_widthSpinner.fill = GridBagConstraints.HORIZONTAL;
			gbc_widthSpinner.insets = new Insets(0, 0, 5, 0);
			gbc_widthSpinner.gridx = 1;
			gbc_widthSpinner.gridy = 2;
			container.add(widthSpinner, gbc_widthSpinner);

			JLabel lblHeight = new JLabel(Labels.heightLabel);
			lblHeight.setHorizontalAlignment(SwingConstants.RIGHT);
			GridBagConstraints gbc_lblHeight = new GridBagConstraints();
			gbc_lblHeight.anchor = GridBagConstraints.EAST;
			gbc_lblHeight.insets = new Insets(0, 0, 5, 5);
			gbc_lblHeight.gridx = 0;
			gbc_lblHeight.gridy = 3;
			container.add(lblHeight, gbc_lblHeight);

			// Bounds are 48 to 12800 in steps of 1. The 720 start value is replaced by the stored
			// height.
			heightSpinner = new JSpinner(new SpinnerNumberModel(720, 48, 12800, 1));
			// Also set before its listener, so no preset match runs here. The resolution box
			// therefore keeps index 7 even when the stored width and height match another preset
			// or none.
			heightSpinner.setValue(ExportSettings.current().height());
			heightSpinner.addChangeListener(new InfoHeightListener(this));
			heightSpinner.setOpaque(false);
			heightSpinner.setFocusable(false);
			GridBagConstraints gbc_heightSpinner = new GridBagConstraints();
			gbc_heightSpinner.fill = GridBagConstraints.HORIZONTAL;
			gbc_heightSpinner.insets = new Insets(0, 0, 5, 0);
			gbc_heightSpinner.gridx = 1;
			gbc_heightSpinner.gridy = 3;
			container.add(heightSpinner, gbc_heightSpinner);

			JLabel lblFramerate = new JLabel(Labels.frameRateLabel);
			lblFramerate.setHorizontalAlignment(SwingConstants.RIGHT);
			GridBagConstraints gbc_lblFramerate = new GridBagConstraints();
			gbc_lblFramerate.anchor = GridBagConstraints.EAST;
			gbc_lblFramerate.insets = new Insets(0, 0, 0, 5);
			gbc_lblFramerate.gridx = 0;
			gbc_lblFramerate.gridy = 4;
			container.add(lblFramerate, gbc_lblFramerate);

			frameRateBox = new JComboBox();
			// Attached before the model and the stored rate are set. If the initial selection
			// changes the selected item, the listener fires and writes that rate back to the
			// settings. Each selected item must unbox from Float.
			frameRateBox.addItemListener(new InfoFrameRateListener(this));
			frameRateBox.setFocusable(false);
			frameRateBox.setModel(new FrameRateModel());
			frameRateBox.setSelectedItem(ExportSettings.current().frameRate());
			GridBagConstraints gbc_frameRateBox = new GridBagConstraints();
			gbc_frameRateBox.fill = GridBagConstraints.HORIZONTAL;
			gbc_frameRateBox.gridx = 1;
			gbc_frameRateBox.gridy = 4;
			container.add(frameRateBox, gbc_frameRateBox);
		}
		{
			JPanel infoPanel = new JPanel();
			// The green border and dark background frame the status area. The mouse listener and
			// the hand cursor mark the whole panel as clickable.
			infoPanel.setBorder(new LineBorder(new Color(119, 196, 28), 2));
			infoPanel.setBackground(new Color(35, 35, 35));
			infoPanel.addMouseListener(new PanelClickListener(this));
			infoPanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			contentPanel.add(infoPanel, BorderLayout.NORTH);
			infoPanel.setLayout(new BorderLayout(0, 0));

			// A single glyph drawn with the icon font, centred above the status text.
			JLabel label = new JLabel("\uf15c");
			label.setVerticalAlignment(SwingConstants.BOTTOM);
			label.setPreferredSize(new Dimension(200, 55));
			label.setFont(Fonts.iconFont);
			label.setForeground(new Color(119, 196, 28));
			label.setHorizontalAlignment(SwingConstants.CENTER);
			infoPanel.add(label, BorderLayout.CENTER);

			// Starts with the no-file text. The field is package-visible, so listeners holding
			// this dialog can change it.
			statusLabel = new JLabel(Labels.noFileText);
			statusLabel.setForeground(new Color(119, 196, 28));
			statusLabel.setVerticalAlignment(SwingConstants.TOP);
			statusLabel.setPreferredSize(new Dimension(200, 45));
			statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
			infoPanel.add(statusLabel, BorderLayout.SOUTH);
		}
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);

			{
				JButton helpButton = new JButton(Labels.help);
				helpButton.setFocusable(false);
				FileUtil.styleButton(helpButton, 34, 20);
				helpButton.addActionListener(new InfoHelpListener(this));
				buttonPane.add(helpButton);
			}
			{
				JButton cancelButton = new JButton(Labels.cancel);
				cancelButton.setFocusable(false);
				FileUtil.styleButton(cancelButton, 34, 20);
				cancelButton.addActionListener(new InfoOkListener(this));
				buttonPane.add(cancelButton);
			}
			{
				JButton okButton = new JButton(Labels.ok);
				okButton.setFocusable(false);
				// Styled with 50 where Help and Cancel use 20. As the root pane's default button,
				// it is triggered by Enter in the name field, the only focusable control.
				FileUtil.styleButton(okButton, 34, 50);
				okButton.addActionListener(new InfoExportListener(this));
				buttonPane.add(okButton);
				getRootPane().setDefaultButton(okButton);
			}
		}
		FileUtil.placeWindow(this, ArcTime.mainFrame, 0);
	}

	/**
	 * Meant to be read after the modal dialog returns. It is CANCEL_OPTION unless a listener has
	 * changed it.
	 */
	public final int getResult() {
		return result;
	}

	/**
	 * Returns the empty string if outputPath was never assigned.
	 */
	public final String getOutputPath() {
		return outputPath;
	}
}
