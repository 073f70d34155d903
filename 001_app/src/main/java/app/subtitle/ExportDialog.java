/*
 * Builds the modal export window and holds the state that its listeners share. The constructor
 * lays out a vertical split: the canvas preview sits on top, and below it are a toolbar, a
 * settings grid and an options list. One listener object is wired to each interactive control, and
 * each listener gets this dialog and reads or writes its package-private fields directly. Canvas
 * width, height, frame rate, names and output folder live in ExportSettings.current(), which the
 * listeners update and refreshPreview reads. Construction order matters: some initial values are
 * set before their listeners are attached so they are not written back, and others after so they
 * are.
 */
package app.subtitle;

import ui.UiColors;
import Widgets.SideList;
import Rendering.Renderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import org.arctime.main.ArcTime;
import org.arctime.views.ui.XSplitPanUI;
import util.FileUtil;
import models.FrameRateModel;
import fonts.Fonts;
import icons.IconSet;
import i18n.Labels;
import i18n.Tooltips;

/**
 * Dialog to export XML and PNG files
 */
public final class ExportDialog extends JDialog implements Options.Listener
{
    /**
     * Returned by getScale; it starts at 2, and ExportAction sets it to 0 just before starting the
     * export task.
     */
    int scale = 2;
    /**
     * True only while ResolutionSelectListener pushes a combo entry into both spinners; the width
     * and height listeners then skip re-selecting the combo.
     */
    boolean syncing = false;
    /**
     * Mirrors previewCheck through ShowPreviewItemListener; it starts true to match the checkbox
     * being selected in the constructor.
     */
    boolean showPreview = true;
    /**
     * Frame grabbed by SnapshotThread off the event thread when the dialog is shown; it stays null
     * without ready media or when the grab returns null.
     */
    BufferedImage snapshot;

    private final JPanel mainPanel = new JPanel();
    PreviewPanel previewPanel;
    JScrollPane previewScroll;
    private SideList sideList;
    /**
     * TransparencyItemListener sets its transparency from alphaCheck.
     */
    Renderer renderer;
    JTextField nameField;
    JCheckBox alphaCheck;
    JCheckBox gridCheck;
    JTextArea descriptionArea;
    JComboBox sizeCombo;
    JComboBox frameRateCombo;
    JComboBox softwareCombo;
    private JComboBox presetCombo;
    JSpinner heightSpinner;
    JSpinner widthSpinner;
    JTextField fileNameField;
    JCheckBox previewCheck;
    private JCheckBox sequenceCheck;
    /**
     * Shown only while Final Cut Pro X is the selected software; SoftwareItemListener toggles
     * both.
     */
    JLabel versionLabel;
    JComboBox versionCombo;
    
    /**
     * Create the dialog.
     */
    public ExportDialog(OutputFormat format)
    {
        // create window
        setIconImage(IconSet.image);
        setTitle(Labels.export);
        // DEFAULT_MODALITY_TYPE is application-modal, so the other windows of the application are
        // blocked while the dialog is open.
        setModalityType(DEFAULT_MODALITY_TYPE);
        // Disposing on close is what makes windowClosed fire, which WindowCloseListener needs to
        // close the export options.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        renderer = new Renderer(1280,720);
        setBounds(100, 100, 1140, 760);
        setMinimumSize(new Dimension(900,660));
        getContentPane().setLayout(new BorderLayout());
        mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        mainPanel.setLayout(new BorderLayout(5, 0));
        
        // create split panel
        JSplitPane splitPane = new JSplitPane();
        splitPane.setUI(new XSplitPanUI());
        splitPane.setDividerSize(10);
        splitPane.setBorder(null);
        // Gives the top preview 10 percent of any extra height and the settings area the other 90
        // percent.
        splitPane.setResizeWeight(0.1);
        // In a vertical split the left component is the top one and the right component the bottom
        // one.
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        mainPanel.add(splitPane, BorderLayout.CENTER);

        
        // create preview panel
        previewPanel = new PreviewPanel(this);
        previewPanel.setToolTipText(Tooltips.previewHint);
        // refreshPreview sets the panel's preferred size to the canvas size in pixels, so a
        // 1920x1080 canvas scrolls inside this smaller viewport.
        previewScroll = new JScrollPane(previewPanel);
        previewScroll.setPreferredSize(new Dimension(800, 400));
        previewScroll.setMinimumSize(new Dimension(800, 240));
        previewScroll.setBorder(new LineBorder(Color.RED));
        previewScroll.getHorizontalScrollBar().setUnitIncrement(15);
        previewScroll.getVerticalScrollBar().setUnitIncrement(15);
        previewPanel.addMouseListener(new PreviewClickListener(this));
        splitPane.setLeftComponent(previewScroll);   
        
        
        
        
        // Create side panel
        JPanel sidePanel = new JPanel(new BorderLayout());
        splitPane.setRightComponent(sidePanel);
        
        // create options panel
        JPanel optionsPanel = new JPanel(new BorderLayout());
        optionsPanel.setBorder(new TitledBorder(null, Labels.optionsTitle, TitledBorder.CENTER, TitledBorder.TOP, null, null));
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setBorder(null);
        scrollPane.getVerticalScrollBar().setUnitIncrement(5);
        optionsPanel.add(scrollPane, BorderLayout.CENTER);
        sidePanel.add(optionsPanel, BorderLayout.CENTER);
        
        // create option list
        sideList = new SideList();
        // The list shows the same options object that the dialog registers itself with at the end
        // of the constructor.
        sideList.setOptions(ExportSettings.current().getOptions());
        scrollPane.setViewportView(sideList);
        
        
        
        
        
        
        // create toolbar panel
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 5));
        sidePanel.add(panel, BorderLayout.NORTH);
        
        // name field
        nameField = new JTextField();
        // Starts from the saved sequence name; its caret listener writes each edit back and
        // redraws the preview.
        nameField.setText(ExportSettings.current().sequenceName());
        nameField.setToolTipText(Labels.nameTooltip);
        nameField.setPreferredSize(new Dimension(300,24));
        nameField.addCaretListener(new FileNameCaretListener(this));
        panel.add(nameField);
        
        // Grid checkbox
        gridCheck = new JCheckBox("\uf008");
        gridCheck.setToolTipText(Tooltips.gridHint);
        gridCheck.setFont(Fonts.iconFont);
        gridCheck.setFocusable(false);
        // A ChangeListener on a checkbox fires for rollover and press changes as well as
        // selection, so the preview is redrawn on each of them.
        gridCheck.addChangeListener(new PreviewRefreshListener(this));
        
        // alpha checkbox
        alphaCheck = new JCheckBox("\uf008\uf07d"); 
        alphaCheck.setToolTipText(Tooltips.alphaHint);
        alphaCheck.setFont(Fonts.iconFont);
        alphaCheck.setFocusable(false);
        // An item listener fires only when the selection flips, unlike the grid checkbox's change
        // listener.
        alphaCheck.addItemListener(new TransparencyItemListener(this));
        
        // Preview checkbox
        previewCheck = new JCheckBox("\uf03e");
        previewCheck.setToolTipText(Tooltips.showPreviewHint);
        previewCheck.setFont(Fonts.iconFont);
        previewCheck.setFocusable(false);
        previewCheck.addItemListener(new ShowPreviewItemListener(this));
        // The listener is already attached and the box starts unselected, so this fires it once,
        // setting showPreview and drawing; previewPanel and previewScroll must exist by now.
        previewCheck.setSelected(true);
        
        // gridCheck already has its change listener, so this redraws too; alphaCheck is already
        // unselected, so setSelected(false) fires no item event.
        gridCheck.setSelected(true);
        alphaCheck.setSelected(false);
        panel.add(previewCheck);
        panel.add(gridCheck);
        panel.add(alphaCheck);
        
        // create settings panel
        JScrollPane scrollPane_1 = new JScrollPane();
        scrollPane_1.setBorder(new TitledBorder(null, Labels.settingsTitle, TitledBorder.CENTER, TitledBorder.TOP, null, null));
        scrollPane_1.setPreferredSize(new Dimension(320, 100));
        scrollPane_1.getVerticalScrollBar().setUnitIncrement(5);
        // The settings grid sits to the left of the options list, with the toolbar above both.
        sidePanel.add(scrollPane_1, BorderLayout.WEST);
        
        JPanel configPanel = new JPanel();
        scrollPane_1.setViewportView(configPanel);
        // Two columns: labels are right-aligned in column 0, and controls are stretched in column
        // 1 by its weight of 1.0. Rows 0 to 9 hold file name, resolution, width, height, frame
        // rate, preset, sequence, software, version and description. The eleventh row is the only
        // row with a non-zero weight, so it takes the leftover height and the rows stay packed at
        // the top.
        GridBagLayout gbl_configPanel = new GridBagLayout();
        gbl_configPanel.columnWidths = new int[]{79, 44};
        gbl_configPanel.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 62, 0};
        gbl_configPanel.columnWeights = new double[]{0.0, 1.0};
        gbl_configPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        configPanel.setLayout(gbl_configPanel);
        

        // Exported file label
        JLabel lblNewLabel = new JLabel(Labels.fileNameLabel);
        lblNewLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
        gbc_lblNewLabel.anchor = GridBagConstraints.EAST;
        gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
        gbc_lblNewLabel.gridx = 0;
        gbc_lblNewLabel.gridy = 0;
        configPanel.add(lblNewLabel, gbc_lblNewLabel);
        
        // Exported file name field
        fileNameField = new JTextField();
        fileNameField.setToolTipText(Labels.fileNameTooltip);
        fileNameField.setColumns(10);
        // Starts from the saved file name; in the code shown here it is saved back only when an
        // export starts.
        fileNameField.setText(ExportSettings.current().getFileName());
        GridBagConstraints gbc_textField_2 = new GridBagConstraints();
        gbc_textField_2.insets = new Insets(0, 0, 5, 0);
        gbc_textField_2.fill = GridBagConstraints.HORIZONTAL;
        gbc_textField_2.gridx = 1;
        gbc_textField_2.gridy = 0;
        configPanel.add(fileNameField, gbc_textField_2);
        
        // Canvas size label
        JLabel lblNewLabel_1 = new JLabel(Labels.resolutionLabel);
        lblNewLabel_1.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gbc_lblNewLabel_1 = new GridBagConstraints();
        gbc_lblNewLabel_1.anchor = GridBagConstraints.EAST;
        gbc_lblNewLabel_1.insets = new Insets(0, 0, 5, 5);
        gbc_lblNewLabel_1.gridx = 0;
        gbc_lblNewLabel_1.gridy = 1;
        configPanel.add(lblNewLabel_1, gbc_lblNewLabel_1);
        
        // Canvas size combo box 
        sizeCombo = new JComboBox();
        sizeCombo.setFocusable(false);
        sizeCombo.setModel(new DefaultComboBoxModel(ExportSettings.RESOLUTIONS));
        // RESOLUTIONS needs at least eight entries. The item listener is attached later, so this
        // selection does not touch the spinners, and the spinner setValue calls at the end
        // re-select the matching entry.
        sizeCombo.setSelectedIndex(7);
        GridBagConstraints gbc_comboBox = new GridBagConstraints();
        gbc_comboBox.insets = new Insets(0, 0, 5, 0);
        gbc_comboBox.fill = GridBagConstraints.HORIZONTAL;
        gbc_comboBox.gridx = 1;
        gbc_comboBox.gridy = 1;
        configPanel.add(sizeCombo, gbc_comboBox);

        // Canvas width label
        JLabel lblWidth = new JLabel(Labels.widthLabel);
        lblWidth.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gbc_lblWidth = new GridBagConstraints();
        gbc_lblWidth.anchor = GridBagConstraints.EAST;
        gbc_lblWidth.insets = new Insets(0, 0, 5, 5);
        gbc_lblWidth.gridx = 0;
        gbc_lblWidth.gridy = 2;
        configPanel.add(lblWidth, gbc_lblWidth);

        // Canvas width spinner
        widthSpinner = new JSpinner(new SpinnerNumberModel(1920, 64, 12800, 1));
        widthSpinner.setFocusable(false);
        widthSpinner.setOpaque(false);
        GridBagConstraints gbc_spinner_1 = new GridBagConstraints();
        gbc_spinner_1.fill = GridBagConstraints.HORIZONTAL;
        gbc_spinner_1.insets = new Insets(0, 0, 5, 0);
        gbc_spinner_1.gridx = 1;
        gbc_spinner_1.gridy = 2;
        configPanel.add(widthSpinner, gbc_spinner_1);

        // Canvas height label
        JLabel lblHeight = new JLabel(Labels.heightLabel);
        lblHeight.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gbc_lblHeight = new GridBagConstraints();
        gbc_lblHeight.anchor = GridBagConstraints.EAST;
        gbc_lblHeight.insets = new Insets(0, 0, 5, 5);
        gbc_lblHeight.gridx = 0;
        gbc_lblHeight.gridy = 3;
        configPanel.add(lblHeight, gbc_lblHeight);

        // Canvas height spinner
        heightSpinner = new JSpinner(new SpinnerNumberModel(1080, 48, 12800, 1));
        heightSpinner.setOpaque(false);
        heightSpinner.setFocusable(false);
        GridBagConstraints gbc_spinner_2 = new GridBagConstraints();
        gbc_spinner_2.fill = GridBagConstraints.HORIZONTAL;
        gbc_spinner_2.insets = new Insets(0, 0, 5, 0);
        gbc_spinner_2.gridx = 1;
        gbc_spinner_2.gridy = 3;
        configPanel.add(heightSpinner, gbc_spinner_2);
        
                
        // Frame rate label
        JLabel lblFrameRate = new JLabel(Labels.frameRateLabel);
        lblFrameRate.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gbc_lblFrameRate = new GridBagConstraints();
        gbc_lblFrameRate.anchor = GridBagConstraints.EAST;
        gbc_lblFrameRate.insets = new Insets(0, 0, 5, 5);
        gbc_lblFrameRate.gridx = 0;
        gbc_lblFrameRate.gridy = 4;
        configPanel.add(lblFrameRate, gbc_lblFrameRate);

        // Frame rate combo box
        frameRateCombo = new JComboBox();
        frameRateCombo.setFocusable(false);
        frameRateCombo.setModel(new FrameRateModel());
        // Selected before the item listener is attached, so restoring the saved rate does not
        // write it back.
        frameRateCombo.setSelectedItem(ExportSettings.current().frameRate());
        frameRateCombo.addItemListener(new FrameRateItemListener(this));
        GridBagConstraints gbc_comboBox_1 = new GridBagConstraints();
        gbc_comboBox_1.insets = new Insets(0, 0, 5, 0);
        gbc_comboBox_1.fill = GridBagConstraints.HORIZONTAL;
        gbc_comboBox_1.gridx = 1;
        gbc_comboBox_1.gridy = 4;
        configPanel.add(frameRateCombo, gbc_comboBox_1);

        // Sequence checkbox
        sequenceCheck = new JCheckBox(Labels.sequenceLabel);
        // Read through isSequence; the checkbox is placed in row 6, below the preset combo.
        sequenceCheck.setSelected(true);

        // Presets label
        JLabel lblPresets = new JLabel(Labels.presetLabel);
        lblPresets.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gbc_lblPresets = new GridBagConstraints();
        gbc_lblPresets.anchor = GridBagConstraints.EAST;
        gbc_lblPresets.insets = new Insets(0, 0, 5, 5);
        gbc_lblPresets.gridx = 0;
        gbc_lblPresets.gridy = 5;
        configPanel.add(lblPresets, gbc_lblPresets);
        
        // Presets combo box
        presetCombo = new JComboBox();
        presetCombo.setFocusable(false);
        String[] presets = new String[] {Labels.defaultPreset};
        presetCombo.setModel(new DefaultComboBoxModel(presets));
        // Disabled with a single default entry, so no other preset can be picked.
        presetCombo.setEnabled(false);
        GridBagConstraints gbc_comboBox_2 = new GridBagConstraints();
        gbc_comboBox_2.insets = new Insets(0, 0, 5, 0);
        gbc_comboBox_2.fill = GridBagConstraints.HORIZONTAL;
        gbc_comboBox_2.gridx = 1;
        gbc_comboBox_2.gridy = 5;
        configPanel.add(presetCombo, gbc_comboBox_2);
        sequenceCheck.setFocusable(false);
        sequenceCheck.setToolTipText(Labels.sequenceTooltip);
        GridBagConstraints gbc_sequenceCheck = new GridBagConstraints();
        gbc_sequenceCheck.anchor = GridBagConstraints.WEST;
        gbc_sequenceCheck.insets = new Insets(0, 0, 5, 0);
        gbc_sequenceCheck.gridx = 1;
        gbc_sequenceCheck.gridy = 6;
        configPanel.add(sequenceCheck, gbc_sequenceCheck);
        
        // Software label
        JLabel lblSoftware = new JLabel(Labels.softwareLabel);
        lblSoftware.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gbc_lblSoftware = new GridBagConstraints();
        gbc_lblSoftware.anchor = GridBagConstraints.EAST;
        gbc_lblSoftware.insets = new Insets(0, 0, 5, 5);
        gbc_lblSoftware.gridx = 0;
        gbc_lblSoftware.gridy = 7;
        configPanel.add(lblSoftware, gbc_lblSoftware);

        // Software combo box
        softwareCombo = new JComboBox();
        softwareCombo.setFocusable(false);
        // SoftwareItemListener and ExportAction match these strings case-insensitively; renaming
        // one breaks its description, the version controls or the .fcpxml extension.
        softwareCombo.setModel(new DefaultComboBoxModel(new String[] {"Final Cut Pro 7", "Final Cut Pro X", "Premiere", "DaVinci Resolve", "After Effects", "Vegas", "Edius"}));
        softwareCombo.addItemListener(new SoftwareItemListener(this));
        GridBagConstraints gbc_comboBox_3 = new GridBagConstraints();
        gbc_comboBox_3.insets = new Insets(0, 0, 5, 0);
        gbc_comboBox_3.fill = GridBagConstraints.HORIZONTAL;
        gbc_comboBox_3.gridx = 1;
        gbc_comboBox_3.gridy = 7;
        configPanel.add(softwareCombo, gbc_comboBox_3);

        // Software version label
        versionLabel = new JLabel(Labels.versionLabel);
        GridBagConstraints gbc_versionLabel = new GridBagConstraints();
        gbc_versionLabel.anchor = GridBagConstraints.EAST;
        gbc_versionLabel.insets = new Insets(0, 0, 5, 5);
        gbc_versionLabel.gridx = 0;
        gbc_versionLabel.gridy = 8;
        configPanel.add(versionLabel, gbc_versionLabel);
        
        // Software version combo box
        versionCombo = new JComboBox();
        versionCombo.setFocusable(false);
        // Read through getVersion; index 0 is the default.
        versionCombo.setModel(new DefaultComboBoxModel(new String[] {"1.6", "1.4"}));
        versionCombo.setSelectedIndex(0);
        GridBagConstraints gbc_versionCombo = new GridBagConstraints();
        gbc_versionCombo.insets = new Insets(0, 0, 5, 0);
        gbc_versionCombo.fill = GridBagConstraints.HORIZONTAL;
        gbc_versionCombo.gridx = 1;
        gbc_versionCombo.gridy = 8;
        configPanel.add(versionCombo, gbc_versionCombo);
        
        descriptionArea = new JTextArea();
        descriptionArea.setPreferredSize(new Dimension(100, 85));
        // Starts with the Final Cut Pro 7 text because that entry is selected first, and selecting
        // index 0 later fires no event.
        descriptionArea.setText(Labels.fcp7Description);
        descriptionArea.setOpaque(false);
        descriptionArea.setLineWrap(true);
        // Disabled and not editable, so it only displays text.
        descriptionArea.setEnabled(false);
        descriptionArea.setEditable(false);
        GridBagConstraints gbc_textArea = new GridBagConstraints();
        gbc_textArea.anchor = GridBagConstraints.NORTH;
        gbc_textArea.gridwidth = 2;
        gbc_textArea.fill = GridBagConstraints.HORIZONTAL;
        gbc_textArea.gridx = 0;
        gbc_textArea.gridy = 9;
        configPanel.add(descriptionArea, gbc_textArea);
        
        
        
        // create the bottom panel
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
        getContentPane().add(buttonPane, BorderLayout.SOUTH);
        
        // create label
        JLabel warningLabel = new JLabel(" \uf071");
        warningLabel.setFont(Fonts.iconFont);
        warningLabel.setForeground(UiColors.warning);
        warningLabel.setToolTipText(Labels.warningTooltip);
        buttonPane.add(warningLabel);
        
        // cancel button
        JButton cancelButton = new JButton(Labels.cancel);
        FileUtil.styleButton(cancelButton,28+6,20);
        cancelButton.setFocusable(false);
        cancelButton.addActionListener(new CancelActionListener(this));
        
        JButton xmlExportButton = new JButton(Labels.help);
        xmlExportButton.setFocusable(false);
        FileUtil.styleButton(xmlExportButton,28+6,20);
        xmlExportButton.addActionListener(new ExportLinkListener(this));
        buttonPane.add(xmlExportButton);
        buttonPane.add(cancelButton);

        
        // create export button
        JButton exportButton = new JButton(Labels.export);
        exportButton.setFocusable(false);
        FileUtil.styleButton(exportButton,28+6,60);
        exportButton.addActionListener(new ExportAction(this));
        buttonPane.add(exportButton);
        // Pressing Enter in the dialog triggers the export button.
        getRootPane().setDefaultButton(exportButton);  
        // These listeners are attached only after every control they touch exists. Setting the
        // spinners afterwards stores the saved size back into ExportSettings, redraws the preview
        // and selects the matching resolution entry. A setValue that leaves the value unchanged
        // fires no event.
        sizeCombo.addItemListener(new ResolutionSelectListener(this));
        widthSpinner.addChangeListener(new WidthChangeListener(this));
        widthSpinner.setValue(ExportSettings.current().width());
        heightSpinner.addChangeListener(new HeightChangeListener(this));
        heightSpinner.setValue(ExportSettings.current().height());
        
        // update UI
        versionLabel.setVisible(false);
        versionCombo.setVisible(false);
        
        // select target software
        if (format == OutputFormat.FCPXML_PNG) softwareCombo.setSelectedIndex(1);
        else softwareCombo.setSelectedIndex(0);
        
        final ExportDialog dialog = this;
        this.addWindowListener(new WindowCloseListener(dialog));
        // Showing the dialog starts the snapshot grab.
        this.addComponentListener(new ShownListener(dialog));
        FileUtil.placeWindow(this, ArcTime.mainFrame, 0);
        // Registered last, after all controls exist.
        ExportSettings.current().getOptions().addListener(this);
    }
    
    
    public final int getScale() { return this.scale; }

    public final boolean isSequence() {
        return sequenceCheck.isSelected();
    }

    public final String getVersion() {
        return (String) versionCombo.getSelectedItem();
    }
    
    /**
     * Called by most listeners and by SnapshotUpdateRunnable. A preferred width or height of
     * exactly 10 marks a preview collapsed by PreviewClickListener, which is left as it is.
     * Otherwise the size tracks the canvas, e.g. 1280x720 after a resolution change, and the
     * scroll pane is revalidated so its scrollbars follow. The repaint runs in both cases.
     */
    public final void refreshPreview() {
        // update scrollpane unless the preview is collapsed
        if (previewPanel.getPreferredSize().width!=10 && previewPanel.getPreferredSize().height!=10) {
            previewPanel.setPreferredSize(new Dimension(ExportSettings.current().width(), ExportSettings.current().height()));
            previewScroll.revalidate();

        }
        // repaint
        previewPanel.repaint();
    
        
    }
}
