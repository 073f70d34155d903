/*
 * Shows a dialog where the user enters subtitle text and picks a language, a mode, a voice and the
 * timing for speech generation. The constructor builds a split pane, with the text on the left and
 * the voice items, time fields and a hint area on the right. It then attaches listener objects
 * that call back into the package-private methods and fields. A language or mode change runs
 * filterVoices first, which hides non-matching voices and clears any choice. After that,
 * updateEndTime, updateHint and updateCharCount estimate timing from the rates of the voices still
 * visible. Confirming sets state to 0 and disposes the dialog, after which a caller reads getState
 * and the getters.
 */
package app.tts;

import ui.UiColors;

import widgets.LoadingTask;
import widgets.TimeField;
import widgets.IconButton;
import widgets.Widgets;

import format.TimeFormat;

import fonts.Fonts;

import icons.IconSet;

import i18n.Tooltips;
import i18n.Labels;
import i18n.Messages;

import debug.DebugFlags;

import util.FileUtil;

import com.google.gson.JsonObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.concurrent.CountDownLatch;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.arctime.main.ArcTime;
import org.arctime.views.ui.XScrollThinUI;
import org.arctime.views.ui.XSplitPanUI;
import org.jdesktop.swingx.WrapLayout;

/**
 * Widgets are package-private fields so that the separate listener classes in this package can
 * read and change them directly.
 */
public final class VoiceTimingDialog extends JDialog {

    /**
     * Creates and shows a different settings dialog; it does not construct or show a
     * VoiceTimingDialog.
     */
    protected static void openDialog() {
    	TtsSettingsDialog ttsSettingsDialog = new TtsSettingsDialog();
    	ttsSettingsDialog.setVisible(true);
    	
    }

    /**
     * Starts at 2. ConfirmListener sets it to 0 just before dispose, so getState after closing
     * reports 0 when the OK path completed.
     */
    int state = 2;
    JTextArea textArea;
    JScrollPane textScroll;
    LoadingTask waveformPanel;
    JComboBox languageBox;
    private final ButtonGroup modeGroup = new ButtonGroup();
    private final ButtonGroup voiceGroup = new ButtonGroup();
    JPanel subtitlesPanel;
    TimeField startField;
    TimeField durationField;
    TimeField endField;
    JLabel statusLabel;
    JRadioButton ttsRadio;
    JRadioButton modeRadio;
    JTextArea hintArea;
    JButton okButton;
    JPanel timePanel;
    JLabel warningLabel;
    /**
     * Read by updateCharCount. It holds either a "party" integer, or a "default" integer with
     * optional integer overrides keyed by language code; updateCharCount also writes "__ccount__"
     * into it.
     */
    JsonObject timingConfig;
    VoiceItemClickListener mouseAdapter;
    /**
     * One clip that is reused for every voice preview; filterVoices and previewVoice stop and
     * close it before anything else happens.
     */
    Clip previewClip;
    CountDownLatch latch;
    /**
     * Compared with the current time in updateCharCount to decide whether to start a PriceChecker;
     * this class only reads it.
     */
    long lastUpdateTime = 0L;

    /**
     * Estimates speech length in milliseconds as units of text divided by a rate per minute, times
     * 60000. The rate comes from the first chosen visible voice, or else from the average rate of
     * the visible voices.
     */
    private long estimateDuration(String lang) {
        // Blank text returns 0. Otherwise an empty string would split into one empty token and
        // give a nonzero word estimate.
        if (textArea.getText().replaceAll("\\s", "").trim().equals("")) {
            return 0;
        }
        float speed = 0;
        int count = 0;
        float avgSpeed = 0;
        // Only visible items count, which are those left by filterVoices for the current mode and
        // language. speed takes the first chosen item with a nonzero rate, while avgSpeed sums the
        // rates of all visible items.
        for (Component c : subtitlesPanel.getComponents()) {
            if (c.isVisible() && c instanceof VoiceItem) {
                VoiceItem voiceItem = (VoiceItem) c;
                if (speed == 0 && voiceItem.isChosen()) {
                    speed = voiceItem.getRate();
                }
                avgSpeed += voiceItem.getRate();
                count++;
            }
        }
        // With no voice chosen, the average of the visible rates is used. With no visible items,
        // count is 0, 0f / 0f is NaN, and casting the NaN result to long gives 0.
        if (speed == 0) {
            speed = avgSpeed / (float) count;
        }
        // For these four codes the rate is applied per character, counting every character
        // including spaces and newlines. For example, 300 characters at rate 200 give 300 / 200 *
        // 60000 = 90000 ms.
        if (lang.matches("(cmn|yue|jpn|kor)")) {
            return (long) (textArea.getText().length() / speed * 60000);
        } else {
            // Other languages count words: the listed punctuation, tabs and newlines become
            // spaces, and runs of spaces split the text. "Hello, world." becomes "Hello  world "
            // and splits into 2 words, because trailing empty strings are dropped, so rate 150
            // gives 800 ms. A leading separator adds one empty token.
            String[] words = textArea.getText().replaceAll("[\n\t,\\.\\?\\!\\-\\+\"\\(\\):？！，。：；“”=]", " ").split(" +");
            return (long) (words.length / speed * 60000);
        }
    }

    /**
     * Kept in the same order as langLabels, which fills languageBox, so getSelectedIndex picks the
     * matching code. Reordering one array without the other breaks that match.
     */
    public static final String[] langCodes = {"cmn", "yue", "eng", "jpn", "kor"};
    public static final String[] langLabels = {Messages.MANDARIN, Messages.CANTONESE, Messages.ENGLISH, Messages.JAPANESE, Messages.KOREAN};

    /**
     * Builds every widget first, then attaches the listeners that touch them. The dialog starts
     * with state 2, okButton disabled and timePanel hidden.
     */
    public VoiceTimingDialog() {
        this.setIconImage(IconSet.image);
        this.setTitle(Labels.ttsTiming);
        this.setAlwaysOnTop(true);
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.setBackground(UiColors.background);
        this.setBounds(100, 100, 1000, 720);
        this.setMinimumSize(new Dimension(850, 630));
        JSplitPane splitPane = new JSplitPane();
        splitPane.setBorder(new EmptyBorder(10, 10, 10, 10));
        XSplitPanUI splitUI = new XSplitPanUI();
        splitUI.setCompact(true);
        splitPane.setUI(splitUI);
        getContentPane().add(splitPane, BorderLayout.CENTER);
        JPanel leftPanel = new JPanel();
        leftPanel.setBorder(new EmptyBorder(0, 0, 0, 7));
        leftPanel.setMinimumSize(new Dimension(200, 100));
        splitPane.setLeftComponent(leftPanel);
        GridBagLayout gbl_leftPanel = new GridBagLayout();
        gbl_leftPanel.columnWidths = new int[]{0, 0, 0};
        gbl_leftPanel.rowHeights = new int[]{0, 0, 0};
        gbl_leftPanel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        gbl_leftPanel.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        leftPanel.setLayout(gbl_leftPanel);
        JLabel lblLanguage = new JLabel(Messages.languageLabel);
        GridBagConstraints gbc_lblLanguage = new GridBagConstraints();
        gbc_lblLanguage.insets = new Insets(0, 0, 5, 5);
        gbc_lblLanguage.anchor = GridBagConstraints.EAST;
        gbc_lblLanguage.gridx = 0;
        gbc_lblLanguage.gridy = 0;
        leftPanel.add(lblLanguage, gbc_lblLanguage);
        languageBox = new JComboBox();
        languageBox.setModel(new DefaultComboBoxModel(langLabels));
        // The listener is added after setModel, whose model already selects the first label. As a
        // result, no item event reaches filterVoices before the text area and voice panel exist.
        languageBox.addItemListener(new LanguageChangeListener(this));
        GridBagConstraints gbc_cb_language = new GridBagConstraints();
        gbc_cb_language.insets = new Insets(0, 0, 5, 0);
        gbc_cb_language.fill = GridBagConstraints.HORIZONTAL;
        gbc_cb_language.gridx = 1;
        gbc_cb_language.gridy = 0;
        leftPanel.add(languageBox, gbc_cb_language);
        textScroll = new JScrollPane();
        textScroll.setBackground(UiColors.background);
        textScroll.getVerticalScrollBar().setBackground(UiColors.background);
        textScroll.getVerticalScrollBar().setUI(new XScrollThinUI());
        textScroll.getHorizontalScrollBar().setBackground(UiColors.background);
        textScroll.getHorizontalScrollBar().setUI(new XScrollThinUI());
        textScroll.setBorder(new LineBorder(UiColors.border, 1, true));
        GridBagConstraints gbc_textArea = new GridBagConstraints();
        gbc_textArea.gridwidth = 2;
        gbc_textArea.insets = new Insets(0, 0, 0, 5);
        gbc_textArea.fill = GridBagConstraints.BOTH;
        gbc_textArea.gridx = 0;
        gbc_textArea.gridy = 1;
        // The text spans both columns of row 1, and row 1 has weight 1.0, so the text area takes
        // all spare height in the left panel.
        leftPanel.add(textScroll, gbc_textArea);
        textArea = new JTextArea();
        textArea.setBorder(new EmptyBorder(0, 5, 0, 0));
        textArea.setForeground(UiColors.text);
        textArea.setBackground(UiColors.background);
        textArea.setSelectedTextColor(UiColors.text);
        textArea.setCaretColor(UiColors.highlight);
        textScroll.setViewportView(textArea);
        JPanel rightPanel = new JPanel();
        rightPanel.setBorder(new EmptyBorder(0, 7, 0, 0));
        rightPanel.setMinimumSize(new Dimension(320, 100));
        splitPane.setRightComponent(rightPanel);
        GridBagLayout gbl_rightPanel = new GridBagLayout();
        gbl_rightPanel.columnWidths = new int[]{0, 0, 0};
        gbl_rightPanel.rowHeights = new int[]{0, 0, 0, 0, 0, 0};
        gbl_rightPanel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        gbl_rightPanel.rowWeights = new double[]{1.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        rightPanel.setLayout(gbl_rightPanel);
        // This panel's row in rightPanel has weight 1.0, so the voice list absorbs extra height.
        // The mode bar sits at its NORTH edge.
        waveformPanel = new LoadingTask(3);
        waveformPanel.setLayout(new BorderLayout(0, 0));
        waveformPanel.setBackground(UiColors.background);
        waveformPanel.setBorder(new LineBorder(UiColors.border, 1, true));
        GridBagConstraints gbc_waveformPanel = new GridBagConstraints();
        gbc_waveformPanel.fill = GridBagConstraints.BOTH;
        gbc_waveformPanel.gridwidth = 2;
        gbc_waveformPanel.insets = new Insets(0, 0, 5, 0);
        gbc_waveformPanel.gridx = 0;
        gbc_waveformPanel.gridy = 0;
        rightPanel.add(waveformPanel, gbc_waveformPanel);
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setBorder(null);
        scrollPane.getVerticalScrollBar().setOpaque(false);
        scrollPane.getVerticalScrollBar().setUI(new XScrollThinUI());
        scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(10, 100));
        scrollPane.getVerticalScrollBar().setUnitIncrement(5);
        waveformPanel.add(scrollPane, BorderLayout.CENTER);
        // WrapLayout flows the voice items onto new rows as the panel width changes, and the
        // transparent scroll pane lets the panel's background show through.
        subtitlesPanel = new JPanel(new WrapLayout(FlowLayout.CENTER));
        subtitlesPanel.setOpaque(false);
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);
        scrollPane.setViewportView(subtitlesPanel);
        subtitlesPanel.addMouseListener(new EasterEggListener(this));
        JLabel hintLabel = new JLabel(Messages.NO_VOICES);
        // This label is not a VoiceItem, so the scans in estimateDuration, getActiveName,
        // getActiveLabel and filterVoices skip it. It still counts in getComponentCount, which
        // ConfirmListener checks.
        subtitlesPanel.add(hintLabel);
        JPanel timeSettingPanel = new JPanel();
        timeSettingPanel.setBackground(UiColors.border);
        waveformPanel.add(timeSettingPanel, BorderLayout.NORTH);
        GridBagLayout gbl_timeSettingPanel = new GridBagLayout();
        gbl_timeSettingPanel.columnWidths = new int[]{0, 0, 0, 0, 0};
        gbl_timeSettingPanel.rowHeights = new int[]{0, 0};
        gbl_timeSettingPanel.columnWeights = new double[]{1.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        gbl_timeSettingPanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        timeSettingPanel.setLayout(gbl_timeSettingPanel);
        JLabel mode = new JLabel(Messages.MODE_LABEL);
        mode.setBorder(new EmptyBorder(5, 10, 7, 10));
        GridBagConstraints gbc_mode = new GridBagConstraints();
        gbc_mode.anchor = GridBagConstraints.NORTHWEST;
        gbc_mode.insets = new Insets(0, 0, 0, 5);
        gbc_mode.gridx = 0;
        gbc_mode.gridy = 0;
        timeSettingPanel.add(mode, gbc_mode);
        JLabel playButtonStop = new JLabel("\uf04c");
        playButtonStop.setForeground(UiColors.accent);
        playButtonStop.setFont(Fonts.iconFont);
        playButtonStop.addMouseListener(new StopPlaybackListener(this));
        GridBagConstraints gbc_playButtonStop = new GridBagConstraints();
        gbc_playButtonStop.insets = new Insets(0, 0, 0, 5);
        gbc_playButtonStop.gridx = 1;
        gbc_playButtonStop.gridy = 0;
        timeSettingPanel.add(playButtonStop, gbc_playButtonStop);
        modeRadio = Widgets.radio(Messages.MODE_SUBTITLE);
        GridBagConstraints gbc_rdbtnSubtitle = new GridBagConstraints();
        gbc_rdbtnSubtitle.anchor = GridBagConstraints.NORTH;
        gbc_rdbtnSubtitle.insets = new Insets(0, 0, 0, 5);
        gbc_rdbtnSubtitle.gridx = 2;
        gbc_rdbtnSubtitle.gridy = 0;
        timeSettingPanel.add(modeRadio, gbc_rdbtnSubtitle);
        modeGroup.add(modeRadio);
        // Subtitle mode is the default, which makes filterVoices match items of type 1.
        modeRadio.setSelected(true);
        JRadioButton tableRadio = Widgets.radio(Messages.MODE_TEXT);
        GridBagConstraints gbc_rdbtnPlainText = new GridBagConstraints();
        gbc_rdbtnPlainText.anchor = GridBagConstraints.NORTH;
        gbc_rdbtnPlainText.gridx = 3;
        gbc_rdbtnPlainText.gridy = 0;
        timeSettingPanel.add(tableRadio, gbc_rdbtnPlainText);
        modeGroup.add(tableRadio);
        // Only modeRadio gets the listener. Inside the button group, choosing the other radio
        // deselects modeRadio, so its item events cover both directions of a mode change.
        modeRadio.addItemListener(new SettingsChangeListener(this));
        JLabel lblStartTime = new JLabel(Messages.START_TIME);
        GridBagConstraints gbc_lblStartTime = new GridBagConstraints();
        gbc_lblStartTime.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblStartTime.insets = new Insets(0, 0, 5, 5);
        gbc_lblStartTime.gridx = 0;
        gbc_lblStartTime.gridy = 1;
        rightPanel.add(lblStartTime, gbc_lblStartTime);
        JPanel start = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        GridBagConstraints gbc_start = new GridBagConstraints();
        gbc_start.insets = new Insets(0, 0, 5, 0);
        gbc_start.fill = GridBagConstraints.BOTH;
        gbc_start.gridx = 1;
        gbc_start.gridy = 1;
        rightPanel.add(start, gbc_start);
        startField = new TimeField();
        // The start time begins at 0 ms.
        startField.setMillis(0);
        startField.setEditable(true);
        startField.setSelectOnFocus(true);
        startField.setMinimumSize(new Dimension(82, 21));
        start.add(startField);
        start.add(Box.createHorizontalStrut(10));
        IconButton playButton = new IconButton("\uf041", true);
        playButton.setPreferredSize(new Dimension(22, 22));
        playButton.setIconEnabled(false);
        playButton.setOpaque(false);
        playButton.setToolTipText(Tooltips.previewTooltip);
        playButton.addMouseListener(new VoicePurchaseListener(this));
        start.add(playButton);
        JLabel lbSource = new JLabel(Messages.SOURCE_LABEL);
        GridBagConstraints gbc_lbSource = new GridBagConstraints();
        gbc_lbSource.fill = GridBagConstraints.HORIZONTAL;
        gbc_lbSource.insets = new Insets(0, 0, 5, 5);
        gbc_lbSource.gridx = 0;
        gbc_lbSource.gridy = 2;
        rightPanel.add(lbSource, gbc_lbSource);
        JPanel source = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        GridBagConstraints gbc_source = new GridBagConstraints();
        gbc_source.insets = new Insets(0, 0, 5, 0);
        gbc_source.fill = GridBagConstraints.BOTH;
        gbc_source.gridx = 1;
        gbc_source.gridy = 2;
        rightPanel.add(source, gbc_source);
        ttsRadio = Widgets.radio(Messages.SOURCE_TTS);
        voiceGroup.add(ttsRadio);
        source.add(ttsRadio);
        // Speech synthesis is the default source, so updateEndTime and updateHint change nothing
        // until the manual source is chosen.
        ttsRadio.setSelected(true);
        JRadioButton fileRadio = Widgets.radio(Messages.SOURCE_MANUAL);
        voiceGroup.add(fileRadio);
        source.add(fileRadio);
        
        // The extra button is added only when debug flags are enabled.
        if (DebugFlags.isEnabled()) {             	
        	JButton dialogBtn = new JButton("高级设置");           	
        	dialogBtn.addActionListener(new RefreshActionListener(this));          
        	source.add(dialogBtn);
        }

        // Keeps row 3 at least 66 pixels tall, including while timePanel is hidden, because
        // GridBagLayout ignores invisible components when sizing rows.
        Component timeVerticalStrut = Box.createVerticalStrut(66);
        GridBagConstraints gbc_timeVerticalStrut = new GridBagConstraints();
        gbc_timeVerticalStrut.fill = GridBagConstraints.HORIZONTAL;
        gbc_timeVerticalStrut.insets = new Insets(0, 0, 5, 5);
        gbc_timeVerticalStrut.gridx = 0;
        gbc_timeVerticalStrut.gridy = 3;
        rightPanel.add(timeVerticalStrut, gbc_timeVerticalStrut);
        timePanel = Widgets.timePanel();
        timePanel.setMinimumSize(new Dimension(30, 60));
        GridBagConstraints gbc_timePanel = new GridBagConstraints();
        gbc_timePanel.insets = new Insets(0, 0, 5, 0);
        gbc_timePanel.fill = GridBagConstraints.BOTH;
        gbc_timePanel.gridx = 1;
        gbc_timePanel.gridy = 3;
        rightPanel.add(timePanel, gbc_timePanel);
        GridBagLayout gbl_timePanel = new GridBagLayout();
        gbl_timePanel.columnWidths = new int[]{0, 0, 0, 0};
        gbl_timePanel.rowHeights = new int[]{0, 0, 0};
        gbl_timePanel.columnWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
        gbl_timePanel.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
        timePanel.setLayout(gbl_timePanel);
        JLabel lblDuration = new JLabel(Messages.DURATION);
        GridBagConstraints gbc_lblDuration = new GridBagConstraints();
        gbc_lblDuration.anchor = GridBagConstraints.WEST;
        gbc_lblDuration.insets = new Insets(0, 0, 5, 5);
        gbc_lblDuration.gridx = 0;
        gbc_lblDuration.gridy = 0;
        timePanel.add(lblDuration, gbc_lblDuration);
        durationField = new TimeField("00:00:00.000");
        durationField.setMinimumSize(new Dimension(82, 21));
        GridBagConstraints gbc_duration = new GridBagConstraints();
        gbc_duration.insets = new Insets(0, 0, 5, 5);
        gbc_duration.gridx = 1;
        gbc_duration.gridy = 0;
        timePanel.add(durationField, gbc_duration);
        // updateEndTime shows this label and updateDurationField hides it again.
        warningLabel = new JLabel(Messages.OVERLAP_WARNING);
        warningLabel.setForeground(UiColors.warning);
        GridBagConstraints gbc_warningLabel = new GridBagConstraints();
        gbc_warningLabel.anchor = GridBagConstraints.WEST;
        gbc_warningLabel.insets = new Insets(0, 0, 5, 0);
        gbc_warningLabel.gridx = 2;
        gbc_warningLabel.gridy = 0;
        timePanel.add(warningLabel, gbc_warningLabel);
        JLabel lblEndTime = new JLabel(Messages.END_TIME);
        GridBagConstraints gbc_lblEndTime = new GridBagConstraints();
        gbc_lblEndTime.anchor = GridBagConstraints.WEST;
        gbc_lblEndTime.insets = new Insets(0, 0, 0, 5);
        gbc_lblEndTime.gridx = 0;
        gbc_lblEndTime.gridy = 1;
        timePanel.add(lblEndTime, gbc_lblEndTime);
        endField = new TimeField("00:00:00.000");
        endField.setEditable(true);
        endField.setMinimumSize(new Dimension(82, 21));
        GridBagConstraints gbc_end = new GridBagConstraints();
        gbc_end.insets = new Insets(0, 0, 0, 5);
        gbc_end.gridx = 1;
        gbc_end.gridy = 1;
        timePanel.add(endField, gbc_end);
        IconButton playButton2 = new IconButton("\uf041", true);
        playButton2.setPreferredSize(new Dimension(22, 22));
        playButton2.setIconEnabled(false);
        playButton2.setOpaque(false);
        playButton2.setToolTipText(Tooltips.previewTooltip);
        playButton2.addMouseListener(new VoiceUsageListener(this));
        GridBagConstraints gbc_playButton2 = new GridBagConstraints();
        gbc_playButton2.anchor = GridBagConstraints.WEST;
        gbc_playButton2.gridx = 2;
        gbc_playButton2.gridy = 1;
        timePanel.add(playButton2, gbc_playButton2);
        JScrollPane fileScroll = new JScrollPane();
        fileScroll.setBorder(new EmptyBorder(5, 0, 0, 0));
        fileScroll.getVerticalScrollBar().setUI(new XScrollThinUI());
        fileScroll.getVerticalScrollBar().setPreferredSize(new Dimension(10, 10));
        fileScroll.setPreferredSize(new Dimension(200, 80));
        fileScroll.setMinimumSize(new Dimension(200, 80));
        GridBagConstraints gbc_fileScroll = new GridBagConstraints();
        gbc_fileScroll.gridwidth = 2;
        gbc_fileScroll.fill = GridBagConstraints.BOTH;
        gbc_fileScroll.gridx = 0;
        gbc_fileScroll.gridy = 4;
        rightPanel.add(fileScroll, gbc_fileScroll);
        hintArea = new JTextArea();
        hintArea.setOpaque(false);
        // Disabled so the hint is shown but cannot be edited; line wrap keeps long hints inside
        // the narrow scroll area.
        hintArea.setEnabled(false);
        hintArea.setLineWrap(true);
        fileScroll.setViewportView(hintArea);
        // The left side gets 65 percent of any extra width when the dialog is resized.
        splitPane.setResizeWeight(0.65);
        JPanel buttonPanel = new JPanel(new BorderLayout(0, 0));
        buttonPanel.setBorder(new EmptyBorder(0, 10, 0, 0));
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        statusLabel = new JLabel("-");
        statusLabel.setForeground(UiColors.highlight);
        buttonPanel.add(statusLabel, BorderLayout.WEST);
        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setBorder(null);
        buttonsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(buttonsPanel, BorderLayout.EAST);
        JLabel lblNewLabel_1 = new JLabel(" \uf059");
        lblNewLabel_1.setHorizontalAlignment(SwingConstants.CENTER);
        lblNewLabel_1.setFont(Fonts.iconFont);
        lblNewLabel_1.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        lblNewLabel_1.addMouseListener(new OpenWebsiteListener(this));
        buttonsPanel.add(lblNewLabel_1);
        JButton cancelButton = new JButton(Labels.cancel);
        cancelButton.setPreferredSize(new Dimension(100, 30));
        cancelButton.addActionListener(new CloseDialogListener(this));
        cancelButton.setActionCommand("Cancel");
        buttonsPanel.add(cancelButton);
        okButton = new JButton(Labels.ok);
        okButton.setPreferredSize(new Dimension(150, 30));
        okButton.addActionListener(new ConfirmListener(this));
        okButton.setActionCommand("OK");
        // Starts disabled. Because it is also the root pane's default button, Enter confirms only
        // once it has been enabled.
        okButton.setEnabled(false);
        buttonsPanel.add(okButton);
        getRootPane().setDefaultButton(okButton);
        // Created once and stored in a field; it is not attached to any component in this
        // constructor.
        mouseAdapter = new VoiceItemClickListener(this);
        this.addWindowListener(new MainWindowListener(this));
        // These listeners are wired last, after every field they read has been assigned.
        textArea.addCaretListener(new CaretChangeListener(this));
        startField.setListener(new TabChangeListener(this));
        endField.setListener(new TabSelectListener(this));
        ttsRadio.addItemListener(new VoiceFilterListener(this));
        // Hidden at first; the duration and end fields live inside it.
        timePanel.setVisible(false);
        hintArea.setText(Messages.HINT_TEXT);
        // Requires HINT_TEXT to be at least one character long, or setCaretPosition throws
        // IllegalArgumentException.
        hintArea.setCaretPosition(1);
        FileUtil.placeWindow(this, ArcTime.mainFrame, 0);
    }

    /**
     * Shows the character count and a second number in statusLabel. The second number is 99999
     * without a config, the "party" value when that key is present, or otherwise the length
     * divided by a per-language divisor plus one.
     */
    public final void updateCharCount() {
        final int size = textArea.getText().length();
        if (timingConfig != null) {
        	JsonObject obj = timingConfig;
            // A "party" value is shown directly and skips both the ratio and the PriceChecker.
            if (obj.has("party")) {
                statusLabel.setText(String.format(Messages.CHAR_COUNT, size, obj.get("party").getAsInt()));
            } else {
                // A per-language entry overrides "default", and the value must be nonzero for the
                // integer division. For example, 250 characters with divisor 100 give 250 / 100 +
                // 1 = 3, and empty text gives 1.
                int count = obj.get("default").getAsInt();
                if (obj.has(getSelectedLanguage())) {
                    count = obj.get(getSelectedLanguage()).getAsInt();
                }
                statusLabel.setText(String.format(Messages.CHAR_COUNT, size, size / count + 1));
                // Records the current length inside timingConfig itself before the checker may
                // start.
                obj.addProperty("__ccount__", size);
                // Starts a checker only when more than 500 ms have passed since lastUpdateTime.
                // This class never updates that value, so the timing depends on the checker or on
                // other code setting it.
                if (System.currentTimeMillis() - lastUpdateTime > 500) {
                    new PriceChecker(VoiceTimingDialog.this).start();
                }
            }
        } else {
            statusLabel.setText(String.format(Messages.CHAR_COUNT, size, 99999));
        }
    }

    public final void setLatch(CountDownLatch latch) {
        this.latch = latch;
    }

    public final int getState() {
        return state;
    }

    /**
     * Maps the combo index to a code through langCodes, which relies on the parallel ordering of
     * the two arrays.
     */
    public final String getSelectedLanguage() {
        return langCodes[languageBox.getSelectedIndex()];
    }

    /**
     * Returns the name of the first chosen VoiceItem, or "0" when none is chosen; ConfirmListener
     * refuses to close on "0". Hidden items are scanned too, but filterVoices clears every choice.
     */
    public final String getActiveName() {
        for (Component c : subtitlesPanel.getComponents()) {
            if (c instanceof VoiceItem) {
                VoiceItem item = (VoiceItem) c;
                if (item.isChosen()) {
                    return item.getName();
                }
            }
        }
        return "0";
    }

    /**
     * The "-" fallback is what the action log shows when no voice is chosen.
     */
    public final String getActiveLabel() {
        for (Component c : subtitlesPanel.getComponents()) {
            if (c instanceof VoiceItem) {
                VoiceItem item = (VoiceItem) c;
                if (item.isChosen()) {
                    return item.getLabel();
                }
            }
        }
        return "-";
    }

    public final String getSubtitleText() {
        return textArea.getText();
    }

    public final boolean isTtsSelected() {
        return ttsRadio.isSelected();
    }

    public final long getStartTime() {
        return startField.getMillis();
    }

    /**
     * Computed from the start and end fields directly, not from durationField, so it stays current
     * even before updateDurationField refreshes the displayed value.
     */
    public final long getDuration() {
        return endField.getMillis() - startField.getMillis();
    }

    // Shows only the voices matching the current mode and language, and clears the selection.
    void filterVoices() {
        // Playback stops first because the voice being previewed may be about to be hidden.
        if (previewClip != null) {
            previewClip.stop();
            previewClip.close();
        }
        // Type 1 means the subtitle radio is selected; type 2 means the other mode.
        int mode = modeRadio.isSelected() ? 1 : 2;
        for (Component c : subtitlesPanel.getComponents()) {
            if (c instanceof VoiceItem) {
                VoiceItem item = (VoiceItem) c;
                // Hyphens delimit whole codes in the "lang" string, so "eng" matches only a value
                // containing "-eng-". Every VoiceItem's data needs a "lang" entry for this lookup.
                if (item.getType() == mode && item.getData().get("lang").getAsString()
                        .contains("-" + getSelectedLanguage() + "-")) {
                    item.setVisible(true);
                } else {
                    item.setVisible(false);
                }
                // Every item, visible or not, loses its choice, so getActiveName returns "0" until
                // the user picks again.
                item.setChosen(false);
            }
        }
        // Makes the wrap layout recompute rows after items were shown or hidden.
        subtitlesPanel.revalidate();
    }

    void updateEndTime() {
        // Only the manual source gets an estimated end. For example, start 5000 with an estimate
        // of 90000 sets end to 95000 and the minimum end to 6000.
        if (!ttsRadio.isSelected()) {
            endField.setMinMillis(startField.getMillis() + 1000L);
            endField.setMillis(startField.getMillis() + estimateDuration(getSelectedLanguage()));
            warningLabel.setVisible(true);
        }
    }

    void updateHint() {
        if (!ttsRadio.isSelected()) {
            // The hint gives a range from 0.4 to 1.6 times the estimate; an estimate of 90000 ms
            // shows 36000 ms to 144000 ms, formatted by TimeFormat.
            long duration = estimateDuration(getSelectedLanguage());
            hintArea.setText(String.format(Messages.DURATION_HINT, TimeFormat.format((long) (duration * 0.4F), 401, 0.0F),
                    TimeFormat.format((long) (duration * 1.6F), 401, 0.0F)));
        }
    }

    void previewVoice(String name) {
        // Any earlier preview is stopped and closed so that only one clip plays at a time.
        if (previewClip != null) {
            previewClip.stop();
            previewClip.close();
        }
        // The wav file is looked up under "tts" by voice name. A missing file plays nothing, but
        // the name is still printed below.
        File file = FileUtil.getFile("tts", name + ".wav");
        if (file.exists()) {
            try {
                AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(file);
                // The Clip is obtained only once and reopened on later previews after close, which
                // the Line contract allows.
                if (previewClip == null) {
                    previewClip = AudioSystem.getClip();
                }
                previewClip.open(audioInputStream);
                previewClip.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        System.out.println("Preview voice " + name);
    }

    void markWaveReady() {
        // Marks the panel by setting its component name to "wavok"; this method is the only place
        // the shown code sets it.
        subtitlesPanel.setName("wavok");
        startField.setForeground(UiColors.highlight);
    }

    /**
     * Fills duration as end minus start, then hides the warning that updateEndTime showed.
     */
    void updateDurationField() {
        durationField.setMillis(endField.getMillis() - startField.getMillis());
        warningLabel.setVisible(false);
    }
}
