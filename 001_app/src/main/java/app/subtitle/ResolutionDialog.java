/*
 * Builds a modal export-settings dialog with a clickable project chooser at the top, a grid of
 * name, resolution preset, width, height and frame-rate controls in the middle, a read-only note
 * below, and a Help, Close and OK bar. Its package-private fields are the state shared with the
 * separate listener classes. The spinner, preset and frame-rate listeners copy values into
 * ExportSettings.current() and keep the preset combo in step with the spinners, guarded by the
 * updating flag. The project chooser fills project, fileLabel, projectCombo and projectPanel.
 * getProject and getScaleMode expose the chosen entry and the scale mode.
 */
package app.subtitle;

import ui.UiColors;

import java.awt.BorderLayout;
import java.awt.Color;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import org.arctime.main.ArcTime;
import util.FileUtil;
import models.FrameRateModel;
import fonts.Fonts;
import icons.IconSet;
import i18n.Labels;

public final class ResolutionDialog extends JDialog {
	private final JPanel contentPanel = new JPanel();
	/**
	 * Name field, filled from ExportSettings.current().sequenceName() when the dialog is built.
	 */
	JTextField pathField;
	/**
	 * Set by ResolutionPresetListener while it writes both spinners; while it is true, the spinner
	 * listeners only store values and do not reselect a preset.
	 */
	boolean updating = false;
	/**
	 * Both spinner listeners write to ExportSettings and read both spinners to build the
	 * "widthxheight" string they match against presets.
	 */
	JSpinner heightSpinner;
	JSpinner widthSpinner;
	/**
	 * Filled by ProjectChooserMouseListener with the entries read from a .prproj file.
	 */
	JComboBox projectCombo;
	JComboBox frameRateCombo;
	/**
	 * The entry row holding projectCombo, hidden until a .prproj supplies entries; inside the
	 * constructor, a local variable with the same name refers to the outer chooser panel instead.
	 */
	JPanel projectPanel;
	/**
	 * Holds ExportSettings.RESOLUTIONS; the spinner listeners select index 0 when the spinner pair
	 * matches no preset.
	 */
	JComboBox sizeCombo;
	/**
	 * Chosen subtitle entry, or null when nothing valid is chosen; returned by getProject.
	 */
	SubtitleEntry project;
	/**
	 * Starts as the choose-project prompt and shows the chosen file's name after a successful
	 * load.
	 */
	JLabel fileLabel;
	/**
	 * Starts at 2 and is returned by getScaleMode.
	 */
	int scaleMode = 2;

	/**
	 * UI Loader.
	 */
	public ResolutionDialog() {
		// Fixed-size 460x550 window, disposed on close, with its position set at the end by
		// FileUtil.placeWindow.
		this.setIconImage( IconSet.image );
		this.setResizable( false );
		// Modal, so showing the dialog blocks until it is closed; DEFAULT_MODALITY_TYPE is
		// APPLICATION_MODAL.
		this.setModal( true );
		this.setTitle( Labels.export );
		this.setModalityType( DEFAULT_MODALITY_TYPE );
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.setBounds( 100, 100, 460, 550 );
		this.getContentPane().setLayout( new BorderLayout() );
		this.contentPanel.setBorder( new EmptyBorder( 5, 5, 5, 5 ) );
		// The string constraints are the BorderLayout region names; contentPanel takes the centre
		// and the button bar goes south of it.
		this.getContentPane().add( this.contentPanel, "Center" );
		this.contentPanel.setLayout( new BorderLayout( 0, 8 ) );

		// ----------------------------------------------------------------------
		// Description pane (below)
		// ----------------------------------------------------------------------
		JScrollPane logScroll;
		( logScroll = new JScrollPane() ).setBorder( null );
		// The note area is held to about 60 pixels high at the bottom of contentPanel.
		logScroll.setPreferredSize( new Dimension(200, 60) );
		this.contentPanel.add( logScroll, "South" );	

		JTextArea logArea;
		( logArea = new JTextArea() ).setLineWrap( true );
		// Disabled, non-editable and transparent, the wrapped text reads as a plain note rather
		// than an input.
		logArea.setEnabled( false );
		logArea.setText( Labels.exportNote );
		logArea.setOpaque( false );
		logArea.setEditable( false );
		logScroll.setViewportView( logArea );

		// ----------------------------------------------------------------------
		// Export settings (center)
		// ----------------------------------------------------------------------
		JPanel projectConfigPanel;
		( projectConfigPanel = new JPanel() ).setBorder( new TitledBorder( null, Labels.settingsTitle, TitledBorder.CENTER, TitledBorder.TOP ) );
		this.contentPanel.add( projectConfigPanel, "Center" );
		GridBagLayout optionsGridBag;
		( optionsGridBag = new GridBagLayout() ).columnWidths = new int[] { 79, 44 };
		optionsGridBag.rowHeights = new int[6];
		optionsGridBag.columnWeights = new double[] { 0.0, 1.0 };
		// Rows 0 to 4 hold the settings and get no extra height.
		optionsGridBag.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		projectConfigPanel.setLayout( optionsGridBag );		

		//
		// 0 - Export path
		//
		JLabel pathLabel;
		( pathLabel = new JLabel( Labels.nameLabel ) ).setHorizontalAlignment( SwingConstants.RIGHT );
		GridBagConstraints pathLabelGridBag;
		( pathLabelGridBag = new GridBagConstraints() ).anchor = GridBagConstraints.EAST;
		pathLabelGridBag.insets = new Insets( 0, 0, 5, 5 );
		pathLabelGridBag.gridx = 0;
		pathLabelGridBag.gridy = 0;
		projectConfigPanel.add( pathLabel, pathLabelGridBag );

		this.pathField = new JTextField();
		this.pathField.setToolTipText( Labels.nameTooltip );
		this.pathField.setColumns( 10 );
		// Prefilled with the stored sequence name so that reopening the dialog shows the last
		// value.
		this.pathField.setText( ExportSettings.current().sequenceName() );
		GridBagConstraints pathFieldGridBag;
		( pathFieldGridBag = new GridBagConstraints() ).insets = new Insets( 0, 0, 5, 0 );
		pathFieldGridBag.fill = GridBagConstraints.HORIZONTAL;
		pathFieldGridBag.gridx = 1;
		pathFieldGridBag.gridy = 0;
		projectConfigPanel.add( this.pathField, pathFieldGridBag );

		//
		// 1 - Resolution preset
		//
		JLabel sizeLabel;
		( sizeLabel = new JLabel( Labels.presetLabel ) ).setHorizontalAlignment( SwingConstants.RIGHT );
		GridBagConstraints sizeLabelGridBag;
		( sizeLabelGridBag = new GridBagConstraints() ).anchor = GridBagConstraints.EAST;
		sizeLabelGridBag.insets = new Insets( 0, 0, 5, 5 );
		sizeLabelGridBag.gridx = 0;
		sizeLabelGridBag.gridy = 1;
		projectConfigPanel.add( sizeLabel, sizeLabelGridBag );

		this.sizeCombo = new JComboBox();
		this.sizeCombo.setFocusable( false );
		this.sizeCombo.setModel( new DefaultComboBoxModel( ExportSettings.RESOLUTIONS ) );
		// Index 7 is selected before the listener is attached, so this default neither changes the
		// spinners nor writes to ExportSettings.
		this.sizeCombo.setSelectedIndex( 7 );
		this.sizeCombo.addItemListener( new ResolutionPresetListener( this ) );
		GridBagConstraints sizeComboGridBag;
		( sizeComboGridBag = new GridBagConstraints() ).insets = new Insets( 0, 0, 5, 0 );
		sizeComboGridBag.fill = GridBagConstraints.HORIZONTAL;
		sizeComboGridBag.gridx = 1;
		sizeComboGridBag.gridy = 1;
		projectConfigPanel.add( this.sizeCombo, sizeComboGridBag );

		//
		// 2 - Horizontal Resolution
		//
		JLabel widthLabel;
		( widthLabel = new JLabel( Labels.widthLabel ) ).setHorizontalAlignment( SwingConstants.RIGHT );
		GridBagConstraints widthLabelGridBag;
		( widthLabelGridBag = new GridBagConstraints() ).anchor = GridBagConstraints.EAST;
		widthLabelGridBag.insets = new Insets( 0, 0, 5, 5 );
		widthLabelGridBag.gridx = 0;
		widthLabelGridBag.gridy = 2;
		projectConfigPanel.add( widthLabel, widthLabelGridBag );

		// Width range is 64 to 12800 in steps of 1; the stored width replaces the initial 1280
		// before the listener is attached, so loading it does not write back or reselect a preset.
		this.widthSpinner = new JSpinner( new SpinnerNumberModel( new Integer( 1280 ), new Integer( 64 ), new Integer( 12800 ), new Integer( 1 ) ) );
		this.widthSpinner.setValue( ExportSettings.current().width() );
		this.widthSpinner.addChangeListener( new WidthSpinnerListener( this ) );
		this.widthSpinner.setFocusable( false );
		this.widthSpinner.setOpaque( false );
		GridBagConstraints widthSpinnerGridBag;
		( widthSpinnerGridBag = new GridBagConstraints() ).fill = GridBagConstraints.HORIZONTAL;
		widthSpinnerGridBag.insets = new Insets( 0, 0, 5, 0 );
		widthSpinnerGridBag.gridx = 1;
		widthSpinnerGridBag.gridy = 2;
		projectConfigPanel.add( this.widthSpinner, widthSpinnerGridBag );

		//
		// 3 - Vertical Resolution
		//
		JLabel heightLabel;
		( heightLabel = new JLabel( Labels.heightLabel ) ).setHorizontalAlignment( SwingConstants.RIGHT );
		GridBagConstraints heightLabelGridBag;
		( heightLabelGridBag = new GridBagConstraints() ).anchor = GridBagConstraints.EAST;
		heightLabelGridBag.insets = new Insets( 0, 0, 5, 5 );
		heightLabelGridBag.gridx = 0;
		heightLabelGridBag.gridy = 3;
		projectConfigPanel.add( heightLabel, heightLabelGridBag );
		
		// Height range is 48 to 12800; as with width, the stored value is set before the listener
		// is attached.
		this.heightSpinner = new JSpinner( new SpinnerNumberModel( new Integer( 720 ), new Integer( 48 ), new Integer( 12800 ), new Integer( 1 ) ) );
		this.heightSpinner.setValue( ExportSettings.current().height() );
		this.heightSpinner.addChangeListener( new HeightSpinnerListener( this ) );
		this.heightSpinner.setOpaque( false );
		this.heightSpinner.setFocusable( false );
		GridBagConstraints heightSpinnerGridBag;
		( heightSpinnerGridBag = new GridBagConstraints() ).fill = GridBagConstraints.HORIZONTAL;
		heightSpinnerGridBag.insets = new Insets( 0, 0, 5, 0 );
		heightSpinnerGridBag.gridx = 1;
		heightSpinnerGridBag.gridy = 3;
		projectConfigPanel.add( this.heightSpinner, heightSpinnerGridBag );

		//
		// 4 - Frame Rate
		//
		JLabel frameRateLabel;
		( frameRateLabel = new JLabel( Labels.frameRateLabel ) ).setHorizontalAlignment( SwingConstants.RIGHT );
		GridBagConstraints frameRateLabelGridBag;
		( frameRateLabelGridBag = new GridBagConstraints() ).anchor = GridBagConstraints.EAST;
		frameRateLabelGridBag.insets = new Insets( 0, 0, 0, 5 );
		frameRateLabelGridBag.gridx = 0;
		frameRateLabelGridBag.gridy = 4;
		projectConfigPanel.add( frameRateLabel, frameRateLabelGridBag );

		this.frameRateCombo = new JComboBox();
		// The listener is attached before the model is set, so the selection made below also
		// passes through FrameRateListener, which expects Float items.
		this.frameRateCombo.addItemListener( new FrameRateListener( this ) );
		this.frameRateCombo.setFocusable( false );
		this.frameRateCombo.setModel( new FrameRateModel() );
		this.frameRateCombo.setSelectedItem( ExportSettings.current().frameRate() );
		GridBagConstraints frameRateComboGridBag;
		( frameRateComboGridBag = new GridBagConstraints() ).fill = GridBagConstraints.HORIZONTAL;
		frameRateComboGridBag.gridx = 1;
		frameRateComboGridBag.gridy = 4;
		projectConfigPanel.add( this.frameRateCombo, frameRateComboGridBag );

		// ----------------------------------------------------------------------
		// Project chooser (top)
		// ----------------------------------------------------------------------
		JPanel projectPanel;
		( projectPanel = new JPanel() ).setBorder( new LineBorder( UiColors.accent, 2 ) );
		projectPanel.setBackground( new Color( 38, 3, 51 ) );
		// A click anywhere on this panel opens the project file chooser.
		projectPanel.addMouseListener( new ProjectChooserMouseListener( this ) );
		projectPanel.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
		this.contentPanel.add( projectPanel, "North" );
		projectPanel.setLayout( new BorderLayout( 0, 0 ) );

		JLabel fileIcon;
		( fileIcon = new JLabel( "\uf15c" ) ).setVerticalAlignment( SwingConstants.BOTTOM );
		fileIcon.setPreferredSize( new Dimension( 200, 55 ) );
		fileIcon.setFont( Fonts.iconFont );
		fileIcon.setForeground( UiColors.accent );
		fileIcon.setHorizontalAlignment( JLabel.CENTER );
		projectPanel.add( fileIcon, "Center" );

		JPanel textContainer;
		( textContainer = new JPanel() ).setOpaque( false );
		projectPanel.add( textContainer, "South" );
		textContainer.setLayout( new BorderLayout( 0, 0 ) );

		this.fileLabel = new JLabel( Labels.chooseProject );
		textContainer.add( this.fileLabel, "North" );
		this.fileLabel.setForeground( UiColors.accent );
		this.fileLabel.setVerticalAlignment( SwingConstants.TOP );
		this.fileLabel.setPreferredSize( new Dimension( 200, 45 ) );
		this.fileLabel.setHorizontalAlignment( SwingConstants.CENTER );

		this.projectPanel = new JPanel();
		this.projectPanel.setBorder( new EmptyBorder( 0, 10, 5, 10 ) );
		// The entry row copies the chooser panel's background by reading the local variable, so
		// both share one colour.
		this.projectPanel.setBackground( projectPanel.getBackground() );
		this.projectPanel.setLayout( new BorderLayout( 0, 0 ) );
		JLabel projectLabel;
		( projectLabel = new JLabel( Labels.entry ) ).setForeground( UiColors.accent );
		this.projectPanel.add( projectLabel, "West" );
		this.projectCombo = new JComboBox();
		this.projectCombo.addItemListener( new SelectionListener( this ) );
		this.projectCombo.setFocusable( false );
		this.projectPanel.add( this.projectCombo );
		// Hidden at first; ProjectChooserMouseListener shows it for .prproj files and hides it for
		// .prtl files.
		this.projectPanel.setVisible( false );

		textContainer.add( this.projectPanel, "South" );

		// ----------------------------------------------------------------------
		//  Button bar (at the bottom)
		// ----------------------------------------------------------------------
		JPanel buttonBar;
		( buttonBar = new JPanel() ).setLayout( new FlowLayout( FlowLayout.RIGHT ) );
		// Added to the dialog's content pane below contentPanel, so the buttons sit outside the
		// padded area.
		this.getContentPane().add( buttonBar, "South" );

		JButton closeButton;
		( closeButton = new JButton( Labels.close ) ).setFocusable( false );
		FileUtil.styleButton( closeButton, 34, 20 );
		closeButton.addActionListener( new CloseDialogListener( this ) );

		JButton helpButton;
		( helpButton = new JButton( Labels.help ) ).setFocusable( false );
		FileUtil.styleButton( helpButton, 34, 20 );
		helpButton.addActionListener( new HelpLinkListener( this ) );
		// FlowLayout.RIGHT keeps the order in which buttons are added, so Help, Close, then OK
		// appear left to right, even though Close is created first.
		buttonBar.add( helpButton );
		buttonBar.add( closeButton );

		JButton confirmButton;
		( confirmButton = new JButton( Labels.ok ) ).setFocusable( false );
		FileUtil.styleButton( confirmButton, 34, 50 );
		confirmButton.addActionListener( new ExportXmlListener( this ) );
		buttonBar.add( confirmButton );

		// Pressing Enter in the dialog triggers the OK button and its ExportXmlListener.
		this.getRootPane().setDefaultButton( confirmButton );
		FileUtil.placeWindow( this, ArcTime.mainFrame, 0 );
	}	

	/**
	 * Returns the scale mode, which starts at 2.
	 */
	public final int getScaleMode() {
		return this.scaleMode;
	}

	/**
	 * Returns the chosen entry, or null when none was chosen or the chosen file was invalid.
	 */
	public final SubtitleEntry getProject() {
		return this.project;
	}
}
