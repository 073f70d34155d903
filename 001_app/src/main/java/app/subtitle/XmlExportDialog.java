/*
 * Builds the modal, fixed-size XML export dialog. It holds a form for name, resolution preset,
 * width, height and frame rate, a read-only note, and Help, Cancel and OK buttons. Each control
 * starts from ExportSettings.current(), and its listener writes edits straight back there. The
 * resolution box and the spinners stay in step through the updating flag. CancelListener sets
 * CANCEL_OPTION and disposes the dialog. ExportListener sets OK_OPTION once a file is chosen and
 * starts the export task. Callers show the dialog, wait for it to close and read getResult().
 */
package app.subtitle;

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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import icons.IconSet;
import i18n.Labels;
import models.FrameRateModel;
import org.arctime.main.ArcTime;
import util.FileUtil;

public final class XmlExportDialog extends JDialog {

	/**
	 * Stays CANCEL_OPTION, including when the window is closed, until ExportListener sets
	 * OK_OPTION after a file is chosen.
	 */
	int result = JOptionPane.CANCEL_OPTION;

	private final JPanel contentPanel = new JPanel();

	JComboBox resolutionBox;
	JComboBox frameRateBox;
	JSpinner heightSpinner;
	JSpinner widthSpinner;
	JTextField nameField;

	/**
	 * True only while ResolutionListener copies a preset into both spinners. Width and height are
	 * still saved, but the preset search is skipped for that pair.
	 */
	boolean updating = false;

	// Create the dialog.
	public XmlExportDialog() {
		setIconImage(IconSet.image);
		setResizable(false);
		// Modal, so setVisible(true) blocks the caller until the dialog is disposed.
		setModal(true);
		setTitle(Labels.xmlExportTitle);
		setModalityType(DEFAULT_MODALITY_TYPE);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Fixed size of 457 by 352, smaller than the info dialog's because the note replaces the
		// status panel.
		setBounds(100, 100, 457, 352);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout(0, 8));

		{
			JPanel container = new JPanel();
			container.setBorder(new EmptyBorder(5, 5, 5, 5));
			contentPanel.add(container, BorderLayout.CENTER);
			GridBagLayout gbl_panel = new GridBagLayout();
			// Column 0 holds the labels and column 1 the controls. Only column 1 grows with the
			// dialog's width.
			gbl_panel.columnWidths = new int[]{79, 44};
			gbl_panel.rowHeights = new int[] {0, 0, 0, 0, 0, 0};
			gbl_panel.columnWeights = new double[]{0.0, 1.0};
			// The tiny weight on the unused sixth row takes leftover height, so the five rows stay
			// packed.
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
			// Prefilled with the sequence name stored in the shared settings.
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
			// Selected before ResolutionListener is attached, because the spinners it would update
			// are still null.
			resolutionBox.setSelectedIndex(7);
			resolutionBox.addItemListener(new ResolutionListener(this));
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

			// Bounds are 64 to 12800 in steps of 1. The 1280 start value is replaced by the stored
			// width.
			widthSpinner = new JSpinner(new SpinnerNumberModel(1280, 64, 12800, 1));
			// Set before WidthListener is added, so this does not fire it while heightSpinner is
			// still null.
			widthSpinner.setValue(ExportSettings.current().width());
			widthSpinner.addChangeListener(new WidthListener(this));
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
			// Set before its listener, so no preset matching runs at startup and the box keeps
			// index 7.
			heightSpinner.setValue(ExportSettings.current().height());
			heightSpinner.addChangeListener(new HeightListener(this));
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
			// Attached before the initial selection, so selecting the stored rate may fire it and
			// write that rate back. Each selected item must unbox from Float.
			frameRateBox.addItemListener(new FrameRateListener2(this));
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
			JScrollPane scrollPane = new JScrollPane();
			scrollPane.setBorder(null);
			// The preferred height of 50 keeps the note short, and longer text scrolls.
			scrollPane.setPreferredSize(new Dimension(200, 50));
			contentPanel.add(scrollPane, BorderLayout.SOUTH);

			JTextArea txtrThisFunctionWill = new JTextArea(Labels.xmlExportNote);
			txtrThisFunctionWill.setLineWrap(true);
			// Disabled and non-editable, so the user can neither edit nor focus the note.
			txtrThisFunctionWill.setEnabled(false);
			txtrThisFunctionWill.setOpaque(false);
			txtrThisFunctionWill.setEditable(false);
			// The note must be at least one character long, or Swing throws
			// IllegalArgumentException. The caret stays near the start of the text.
			txtrThisFunctionWill.setCaretPosition(1);
			scrollPane.setViewportView(txtrThisFunctionWill);
		}
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);

			{
				JButton helpButton = new JButton(Labels.help);
				helpButton.setFocusable(false);
				FileUtil.styleButton(helpButton, 34, 20);
				helpButton.addActionListener(new HelpListener(this));
				buttonPane.add(helpButton);
			}
			{
				JButton cancelButton = new JButton(Labels.cancel);
				cancelButton.setFocusable(false);
				FileUtil.styleButton(cancelButton, 34, 20);
				cancelButton.addActionListener(new CancelListener(this));
				buttonPane.add(cancelButton);
			}
			{
				JButton okButton = new JButton(Labels.ok);
				okButton.setFocusable(false);
				// Styled with 50 where Help and Cancel use 20. As the default button, it is
				// triggered by Enter in the name field.
				FileUtil.styleButton(okButton, 34, 50);
				okButton.addActionListener(new ExportListener(this));
				buttonPane.add(okButton);
				getRootPane().setDefaultButton(okButton);
			}
		}
		// Called once all components are added, with the main frame as reference.
		FileUtil.placeWindow(this, ArcTime.mainFrame, 0);
	}

	/**
	 * Read after the modal dialog returns. It is CANCEL_OPTION unless ExportListener has set
	 * OK_OPTION.
	 */
	public final int getResult() {
		return result;
	}
}
