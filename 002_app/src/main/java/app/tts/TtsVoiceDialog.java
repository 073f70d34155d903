/*
 * Builds a modal dialog where the user picks the text scope, a language, a voice type and an
 * output mode; getters then read those choices back. The voice list starts as a placeholder label.
 * Opening the window makes DialogWindowListener start ServerListLoader, which fills voiceListPanel
 * with VoiceItem entries, filters them, sets pricing, calls updateCount and enables the OK button,
 * which stays disabled until then. The static helpers are called from the listeners and the
 * loader. previewClip is shared by previewVoice, filterVoices and the window-close handler.
 */
package app.tts;

import icons.IconSet;
import project.TaskStore;
import util.FileUtil;
import core.Segment;
import ui.UiColors;
import fonts.Fonts;
import widgets.Widgets;
import widgets.LoadingTask;
import i18n.Labels;
import i18n.Messages;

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
import java.util.ArrayList;
import java.util.Vector;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.arctime.main.ArcTime;
import org.arctime.views.ui.XScrollThinUI;
import org.jdesktop.swingx.WrapLayout;

import sun.swing.SwingUtilities2;

public final class TtsVoiceDialog extends JDialog {
    /**
     * Scope selector. Index 0 uses the list passed to the constructor and any other index uses the
     * project's segments; updateCount and getVoiceList both branch on this index.
     */
    JComboBox languageCombo;
    private final ButtonGroup modeGroup = new ButtonGroup();
    /**
     * Language selector. Its entries come from VoiceTimingDialog.langLabels, and getLanguageCode
     * uses its selected index directly in VoiceTimingDialog.langCodes.
     */
    JComboBox voiceCombo;
    LoadingTask voicePanelHolder;
    JPanel voiceListPanel;
    JTextArea descriptionArea;
    JCheckBox checkboxOption;
    JRadioButton defaultRadio;
    JRadioButton sideRadio;
    private final ButtonGroup languageGroup = new ButtonGroup();
    JLabel countLabel;
    JButton okButton;
    /**
     * Audio clip for voice samples, null until the first preview. previewVoice opens it;
     * filterVoices and previewVoice stop and close it; windowClosed also sets it back to null.
     */
    Clip previewClip;
    VoiceItemClickListener voiceClickListener;
    /**
     * Segments passed to the constructor. The field stays null when that list is null or empty,
     * and DialogWindowListener then locks the scope combo to index 1.
     */
    ArrayList localVoices;
    /**
     * Price table from the server entry. It is null until ServerListLoader sets it, and
     * updateCount shows 99999 as the price while it is null. updateCount also writes a
     * "__ccount__" property into it.
     */
    JsonObject pricing;
    /**
     * Returned by getMode; it starts at 2, and resetMode sets it to 0.
     */
    int selectedMode = 2;
    /**
     * Millisecond timestamp that updateCount compares with the clock. PriceRefreshThread starts
     * only when more than 500 ms have passed; because the field starts at 0, the first priced
     * count starts a thread.
     */
    long lastUpdateTime = 0L;

    public TtsVoiceDialog(ArrayList list_1) {
        // An empty list is treated like null, so the scope combo will be locked to index 1 when
        // the window opens.
        if (list_1 != null && !list_1.isEmpty()) {
            this.localVoices = list_1;
        }

        this.setIconImage(IconSet.image);
        this.setTitle(Labels.ttsTitle);
        this.setModal(true);
        // 2 is DISPOSE_ON_CLOSE, so closing releases the dialog and fires windowClosed, which
        // releases the preview clip.
        this.setDefaultCloseOperation(2);
        this.setBackground(UiColors.background);
        this.setBounds(100, 100, 490, 650);
        this.setMinimumSize(new Dimension(350, 500));
        // Widest label text seen so far, never below 100 pixels. Each label measured below may
        // raise it, and the value feeds the width check near the end of the constructor.
        int maxLabelWidth = 100;
        JPanel contentPanel = new JPanel();
        this.getContentPane().add(contentPanel, "Center");
        contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        contentPanel.setMinimumSize(new Dimension(320, 100));
        GridBagLayout gbl_contentPanel;
        (gbl_contentPanel = new GridBagLayout()).columnWidths = new int[3];
        gbl_contentPanel.rowHeights = new int[7];
        gbl_contentPanel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        // Column 1 takes all spare width. Only row 2, the voice list panel, takes spare height, so
        // resizing the dialog mostly grows the list.
        gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, 1.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        contentPanel.setLayout(gbl_contentPanel);
        JLabel languageLabel;
        int languageLabelWidth;
        // Measures the label text in its own font and raises the label column width if this label
        // is wider.
        if ((languageLabelWidth = SwingUtilities2.getFontMetrics(languageLabel = new JLabel(Messages.textSourceLabel), languageLabel.getFont()).stringWidth(languageLabel.getText())) > maxLabelWidth) {
            maxLabelWidth = languageLabelWidth;
        }

        GridBagConstraints gbc_lblLanguage;
        (gbc_lblLanguage = new GridBagConstraints()).fill = 2;
        gbc_lblLanguage.insets = new Insets(0, 0, 5, 5);
        gbc_lblLanguage.gridx = 0;
        gbc_lblLanguage.gridy = 0;
        contentPanel.add(languageLabel, gbc_lblLanguage);
        this.languageCombo = new JComboBox();
        // Index 0 is the task-list scope and index 1 is the Labels.scopeAll scope;
        // DialogWindowListener forces index 1 when no list was passed.
        this.languageCombo.setModel(new DefaultComboBoxModel(new String[]{Messages.taskListScope, Labels.scopeAll}));
        this.languageCombo.addItemListener(new VoiceTypeChangeListener(this));
        GridBagConstraints gbc_comboBox;
        (gbc_comboBox = new GridBagConstraints()).insets = new Insets(0, 0, 5, 0);
        gbc_comboBox.fill = 2;
        gbc_comboBox.gridx = 1;
        gbc_comboBox.gridy = 0;
        contentPanel.add(this.languageCombo, gbc_comboBox);
        JLabel selectVoiceLabel;
        int selectVoiceLabelWidth;
        if ((selectVoiceLabelWidth = SwingUtilities2.getFontMetrics(selectVoiceLabel = new JLabel(Messages.languageLabel), selectVoiceLabel.getFont()).stringWidth(selectVoiceLabel.getText())) > maxLabelWidth) {
            maxLabelWidth = selectVoiceLabelWidth;
        }

        GridBagConstraints gbc_lblSelectVoice;
        (gbc_lblSelectVoice = new GridBagConstraints()).fill = 2;
        gbc_lblSelectVoice.insets = new Insets(0, 0, 5, 5);
        gbc_lblSelectVoice.gridx = 0;
        gbc_lblSelectVoice.gridy = 1;
        contentPanel.add(selectVoiceLabel, gbc_lblSelectVoice);
        this.voiceCombo = new JComboBox();
        this.voiceCombo.setModel(new DefaultComboBoxModel(VoiceTimingDialog.langLabels));
        this.voiceCombo.addItemListener(new LanguageSelectListener(this));
        GridBagConstraints gbc_comboBox_1;
        (gbc_comboBox_1 = new GridBagConstraints()).anchor = 17;
        gbc_comboBox_1.insets = new Insets(0, 0, 5, 0);
        gbc_comboBox_1.gridx = 1;
        gbc_comboBox_1.gridy = 1;
        contentPanel.add(this.voiceCombo, gbc_comboBox_1);
        // This panel holds the scrolling voice list and a header row; windowOpened resets it and
        // starts its animation.
        this.voicePanelHolder = new LoadingTask(3);
        ((JPanel)this.voicePanelHolder).setLayout(new BorderLayout(0, 0));
        ((JPanel)this.voicePanelHolder).setBackground(UiColors.background);
        ((JPanel)this.voicePanelHolder).setBorder(new LineBorder(UiColors.header, 1, true));
        GridBagConstraints gbc_panel;
        (gbc_panel = new GridBagConstraints()).fill = 1;
        gbc_panel.gridwidth = 2;
        gbc_panel.insets = new Insets(0, 0, 5, 0);
        gbc_panel.gridx = 0;
        gbc_panel.gridy = 2;
        contentPanel.add((Component)this.voicePanelHolder, gbc_panel);
        JScrollPane scrollPane_voiceList;
        (scrollPane_voiceList = new JScrollPane()).setBorder(null);
        scrollPane_voiceList.getVerticalScrollBar().setOpaque(false);
        scrollPane_voiceList.getVerticalScrollBar().setUI(new XScrollThinUI());
        scrollPane_voiceList.getVerticalScrollBar().setPreferredSize(new Dimension(10, 100));
        scrollPane_voiceList.getVerticalScrollBar().setUnitIncrement(5);
        ((JPanel)this.voicePanelHolder).add(scrollPane_voiceList, "Center");
        // WrapLayout moves VoiceItem tiles onto new rows as the width shrinks. ServerListLoader
        // clears this panel and refills it.
        this.voiceListPanel = new JPanel(new WrapLayout(1));
        this.voiceListPanel.setOpaque(false);
        scrollPane_voiceList.setOpaque(false);
        scrollPane_voiceList.getViewport().setOpaque(false);
        scrollPane_voiceList.setViewportView(this.voiceListPanel);
        this.voiceListPanel.addMouseListener(new VoiceListMouseListener(this));
        // Placeholder shown until ServerListLoader removes all children and adds the voices.
        JLabel loadingLabel = new JLabel(Messages.NO_VOICES);
        this.voiceListPanel.add(loadingLabel);
        JPanel panel;
        (panel = new JPanel()).setBackground(UiColors.header);
        ((JPanel)this.voicePanelHolder).add(panel, "North");
        GridBagLayout gbl_panel;
        (gbl_panel = new GridBagLayout()).columnWidths = new int[5];
        gbl_panel.rowHeights = new int[2];
        gbl_panel.columnWeights = new double[]{1.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        gbl_panel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        panel.setLayout(gbl_panel);
        JLabel lblChooseVoice;
        (lblChooseVoice = new JLabel(Messages.MODE_LABEL)).setBorder(new EmptyBorder(5, 10, 7, 10));
        GridBagConstraints gbc_lblChooseVoice;
        (gbc_lblChooseVoice = new GridBagConstraints()).anchor = 18;
        gbc_lblChooseVoice.insets = new Insets(0, 0, 0, 5);
        gbc_lblChooseVoice.gridx = 0;
        gbc_lblChooseVoice.gridy = 0;
        panel.add(lblChooseVoice, gbc_lblChooseVoice);
        JLabel refreshLabel;
        (refreshLabel = new JLabel("\uf04c")).setForeground(UiColors.accent);
        refreshLabel.setFont(Fonts.iconFont);
        refreshLabel.addMouseListener(new RefreshIconListener(this));
        GridBagConstraints gbc_lblRefresh;
        (gbc_lblRefresh = new GridBagConstraints()).insets = new Insets(0, 0, 0, 5);
        gbc_lblRefresh.gridx = 1;
        gbc_lblRefresh.gridy = 0;
        panel.add(refreshLabel, gbc_lblRefresh);
        // When defaultRadio is selected, filterVoices shows type 1 voices; when the other radio is
        // selected, it shows type 2. Both radios share modeGroup, so only one is on at a time.
        this.defaultRadio = Widgets.radio(Messages.MODE_SUBTITLE);
        GridBagConstraints gbc_rdbtnDefault;
        (gbc_rdbtnDefault = new GridBagConstraints()).anchor = 11;
        gbc_rdbtnDefault.insets = new Insets(0, 0, 0, 5);
        gbc_rdbtnDefault.gridx = 2;
        gbc_rdbtnDefault.gridy = 0;
        panel.add(this.defaultRadio, gbc_rdbtnDefault);
        this.modeGroup.add(this.defaultRadio);
        this.defaultRadio.setSelected(true);
        JRadioButton premium = Widgets.radio(Messages.MODE_TEXT);
        GridBagConstraints gbc_rdbtnMain;
        (gbc_rdbtnMain = new GridBagConstraints()).anchor = 11;
        gbc_rdbtnMain.gridx = 3;
        gbc_rdbtnMain.gridy = 0;
        panel.add(premium, gbc_rdbtnMain);
        this.modeGroup.add(premium);
        this.defaultRadio.addItemListener(new DefaultRadioListener(this));
        JLabel modeLabel;
        int modeLabelWidth;
        if ((modeLabelWidth = SwingUtilities2.getFontMetrics(modeLabel = new JLabel(Messages.modeLabel), modeLabel.getFont()).stringWidth(modeLabel.getText())) > maxLabelWidth) {
            maxLabelWidth = modeLabelWidth;
        }

        GridBagConstraints gbc_lblLanguageType;
        (gbc_lblLanguageType = new GridBagConstraints()).fill = 2;
        gbc_lblLanguageType.insets = new Insets(0, 0, 5, 5);
        gbc_lblLanguageType.gridx = 0;
        gbc_lblLanguageType.gridy = 3;
        contentPanel.add(modeLabel, gbc_lblLanguageType);
        JPanel languagePanel = new JPanel(new FlowLayout(3, 0, 0));
        GridBagConstraints gbc_panel_1;
        (gbc_panel_1 = new GridBagConstraints()).insets = new Insets(0, 0, 5, 0);
        gbc_panel_1.fill = 1;
        gbc_panel_1.gridx = 1;
        gbc_panel_1.gridy = 3;
        contentPanel.add(languagePanel, gbc_panel_1);
        this.sideRadio = Widgets.radio(Messages.sideMode);
        // optionsWidth sums the text widths of the two radios and the checkbox for the width check
        // below.
        int optionsWidth = SwingUtilities2.getFontMetrics(this.sideRadio, this.sideRadio.getFont()).stringWidth(this.sideRadio.getText());
        this.languageGroup.add(this.sideRadio);
        languagePanel.add(this.sideRadio);
        // Side mode starts selected to match the hint text and the hidden checkbox set at the end
        // of the constructor; ModeToggleListener keeps them in step afterwards.
        this.sideRadio.setSelected(true);
        JRadioButton lblMulti = Widgets.radio(Messages.multiMode);
        optionsWidth += SwingUtilities2.getFontMetrics(lblMulti, lblMulti.getFont()).stringWidth(lblMulti.getText());
        this.languageGroup.add(lblMulti);
        languagePanel.add(lblMulti);
        this.checkboxOption = Widgets.checkBox(Messages.extraOption);
        optionsWidth += SwingUtilities2.getFontMetrics(this.checkboxOption, this.checkboxOption.getFont()).stringWidth(this.checkboxOption.getText());
        this.checkboxOption.setSelected(true);
        languagePanel.add(this.checkboxOption);
        // widen the dialog when the labels and options do not fit
        if (maxLabelWidth + 135 + optionsWidth > 480) {
            // Example: a widest label of 120 and options of 300 give 120 + 135 + 300 = 555, which
            // is over 480, so the dialog becomes 555 wide and 570 high, shorter than the initial
            // 650.
            this.setSize(maxLabelWidth + 135 + optionsWidth, 570);
        }

        JScrollPane scrollPane;
        (scrollPane = new JScrollPane()).setBorder(new EmptyBorder(5, 0, 0, 0));
        scrollPane.getVerticalScrollBar().setUI(new XScrollThinUI());
        scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(10, 10));
        scrollPane.setPreferredSize(new Dimension(200, 80));
        GridBagConstraints gbc_scrollPane;
        (gbc_scrollPane = new GridBagConstraints()).insets = new Insets(0, 0, 5, 0);
        gbc_scrollPane.gridwidth = 2;
        gbc_scrollPane.fill = 1;
        gbc_scrollPane.gridx = 0;
        gbc_scrollPane.gridy = 4;
        contentPanel.add(scrollPane, gbc_scrollPane);
        scrollPane.setViewportView(this.descriptionArea = new JTextArea());
        this.descriptionArea.setOpaque(false);
        // Disabled so the hint cannot be edited; windowOpened resets its foreground colour.
        this.descriptionArea.setEnabled(false);
        this.descriptionArea.setLineWrap(true);
        JLabel minutesLabel;
        (minutesLabel = new JLabel("p")).setForeground(UiColors.text);
        this.countLabel = minutesLabel;
        GridBagConstraints gbc_lblMinutes;
        (gbc_lblMinutes = new GridBagConstraints()).fill = 2;
        gbc_lblMinutes.gridwidth = 2;
        gbc_lblMinutes.insets = new Insets(0, 0, 0, 5);
        gbc_lblMinutes.gridx = 0;
        gbc_lblMinutes.gridy = 5;
        contentPanel.add(minutesLabel, gbc_lblMinutes);
        JPanel buttonPanel;
        (buttonPanel = new JPanel()).setLayout(new FlowLayout(2));
        this.getContentPane().add(buttonPanel, "South");
        JLabel infoLabel;
        JButton button_Ok;
        (infoLabel = new JLabel(" \uf059")).setHorizontalAlignment(0);
        infoLabel.setFont(Fonts.iconFont);
        infoLabel.setCursor(Cursor.getPredefinedCursor(12));
        infoLabel.addMouseListener(new InfoLabelListener(this));
        buttonPanel.add(infoLabel);
        JButton button_Cancel;
        (button_Cancel = new JButton(Labels.cancel)).setPreferredSize(new Dimension(100, 30));
        button_Cancel.addActionListener(new CancelActionListener(this));
        button_Cancel.setActionCommand("Cancel");
        buttonPanel.add(button_Cancel);
        (button_Ok = new JButton(Labels.ok)).setPreferredSize(new Dimension(150, 30));
        button_Ok.addActionListener(new OkActionListener(this));
        button_Ok.setActionCommand("OK");
        this.okButton = button_Ok;
        // OK stays disabled until ServerListLoader has read a tts entry from the server
        // configuration.
        button_Ok.setEnabled(false);
        buttonPanel.add(button_Ok);
        // Enter triggers OK, but only once the button is enabled.
        this.getRootPane().setDefaultButton(button_Ok);
        // One shared listener is attached to every VoiceItem that ServerListLoader creates, so it
        // must exist before the window opens and the loader starts.
        this.voiceClickListener = new VoiceItemClickListener(this);
        this.addWindowListener(new DialogWindowListener(this));
        this.sideRadio.addItemListener(new ModeToggleListener(this));
        // Hidden to match the initial side mode; ModeToggleListener shows it when the other mode
        // is chosen.
        this.checkboxOption.setVisible(false);
        this.descriptionArea.setText(Messages.sideModeHint);
        // This needs a hint of at least one character, or Swing throws IllegalArgumentException.
        this.descriptionArea.setCaretPosition(1);
        // Places the dialog relative to the main application frame.
        FileUtil.placeWindow(this, ArcTime.mainFrame, 0);
    }

    protected final void updateCount() {
        // Sums the text length of every segment in the chosen scope. Any index other than 0 reads
        // the project's segments; index 0 reads the constructor list, which counts as 0 when it is
        // absent.
        int count = 0;
        if (this.languageCombo.getSelectedIndex() != 0) {
            for (Segment segment : (Vector<Segment>)TaskStore.getInstance().getSegments()) {
                count += segment.getText(false, null).length();
            }


        } else if (this.localVoices != null) {

            for (Segment segment : (ArrayList<Segment>)this.localVoices) {
                count += segment.getText(false, null).length();
            }
        }

        if (this.pricing != null) {
            // A "party" entry overrides per-language pricing, and its value is shown unchanged as
            // the second figure.
            if (this.pricing.has("party")) {
                this.countLabel.setText(String.format(Messages.CHAR_COUNT, new Object[]{count, this.pricing.get("party").getAsInt()}));
                return;
            } else {
                // The price is 1 plus the count divided by the unit size, taking the language's
                // own entry when one exists. For example, 250 characters with a size of 100 give 1
                // + 2 = 3, and 0 characters still give 1.
                int per = this.pricing.get("default").getAsInt();
                if (this.pricing.has(this.getLanguageCode())) {
                    per = this.pricing.get(this.getLanguageCode()).getAsInt();
                }
                this.countLabel.setText(String.format(Messages.CHAR_COUNT, new Object[]{count, 1 + count / per}));
                // Stores the latest count in the pricing object, then starts PriceRefreshThread
                // only if more than 500 ms have passed since lastUpdateTime.
                this.pricing.addProperty("__ccount__", count);
                if (System.currentTimeMillis() - this.lastUpdateTime > 500L) {
                    new PriceRefreshThread(this).start();
                }


            }
        } else {
            // Without server pricing, the price is shown as 99999.
            this.countLabel.setText(String.format(Messages.CHAR_COUNT, new Object[]{count, 99999}));
        }
    }

    public final int getMode() {
        return this.selectedMode;
    }

    public final String getLanguageCode() {
        // This relies on the combo still holding langLabels in the same order and length as
        // langCodes.
        return VoiceTimingDialog.langCodes[this.voiceCombo.getSelectedIndex()];
    }

    public final String getSelectedVoiceName() {
        Component[] components;
        // Scans the list panel in order and returns the name of the first chosen VoiceItem,
        // skipping other components such as the placeholder label. It returns "0" when nothing is
        // chosen.
        int length = (components = this.voiceListPanel.getComponents()).length;

        int i;
        Component component;
        VoiceItem item;

        for (i = 0; i < length; ++i) {
            if ((component = components[i]) instanceof VoiceItem && (item = (VoiceItem)component).isChosen()) {
                return item.getName();
            }
        }

        return "0";
    }

    public final String getSelectedVoiceId() {
        Component[] components;
        // Same scan as getSelectedVoiceName, but it returns the item's voice id, or "-" when
        // nothing is chosen.
        int length = (components = this.voiceListPanel.getComponents()).length;

        int i;
        Component component;
        VoiceItem item;

        for (i = 0; i < length; ++i) {
            if ((component = components[i]) instanceof VoiceItem && (item = (VoiceItem)component).isChosen()) {
                return item.getVoiceId();
            }
        }

        return "-";
    }

    public final boolean isSideSelected() {
        return this.sideRadio.isSelected();
    }

    public final boolean isCheckboxSelected() {
        return this.checkboxOption.isSelected();
    }

    public final ArrayList getVoiceList() {
        // Index 0 returns the constructor list itself, which may be null. Other indexes return a
        // new list holding the project's segments, so adding to or removing from it leaves the
        // store's vector unchanged.
        if (this.languageCombo.getSelectedIndex() == 0) {
            return this.localVoices;
        } else {
            ArrayList list;
            (list = new ArrayList()).addAll(TaskStore.getInstance().getSegments());
            return list;
        }
    }

    // Shows only the voices of the chosen type whose language list contains the selected code.
    static void filterVoices(TtsVoiceDialog dialog) {
        // Stops any sample first, so it does not keep playing after the list changes.
        if (dialog.previewClip != null) {
            dialog.previewClip.stop();
            dialog.previewClip.close();
        }

        int type = dialog.defaultRadio.isSelected() ? 1 : 2;
        Component[] components;
        int length = (components = dialog.voiceListPanel.getComponents()).length;

        for (int i = 0; i < length; ++i) {
            Component component;
            if ((component = components[i]) instanceof VoiceItem) {
                VoiceItem item;
                // A voice shows only if its type matches and its "lang" string contains the code
                // wrapped in dashes. For example, code "en" matches "-en-fr-" but not "-ena-".
                if ((item = (VoiceItem) component).getType() == type && item.getData().get("lang").getAsString().contains("-" + dialog.getLanguageCode() + "-")) {
                    item.setVisible(true);
                } else {
                    item.setVisible(false);
                }

                // Every item, shown or hidden, is unchosen, so the getters cannot return a voice
                // that is now hidden.
                item.setChosen(false);
            }
        }

        // Revalidate reruns the wrap layout after the visibility changes.
        dialog.voiceListPanel.revalidate();
    }

    // always stores 0; the argument is not used
    static void resetMode(TtsVoiceDialog dialog, int mode) {
        dialog.selectedMode = 0;
    }

    static void previewVoice(TtsVoiceDialog dialog, String voice) {
        // Stops and closes the current sample but keeps the Clip object, which is opened again
        // below.
        if (dialog.previewClip != null) {
            dialog.previewClip.stop();
            dialog.previewClip.close();
        }

        File file;
        // Samples are wav files named after the voice in the tts folder. A missing file plays
        // nothing, and any audio error is printed and skipped; the voice is logged in either case.
        if ((file = FileUtil.getFile("tts", voice + ".wav")).exists()) {
            try {
                AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(file);
                if (dialog.previewClip == null) {
                    dialog.previewClip = AudioSystem.getClip();
                }
                dialog.previewClip.open(audioInputStream);
                dialog.previewClip.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        System.out.println("Preview voice " + voice);
    }

    static void markWavReady(TtsVoiceDialog dialog) {
        // The panel's name serves as a flag that the samples are unpacked; ListReadyCallback calls
        // this when SampleUnpacker reports through its callback.
        dialog.voiceListPanel.setName("wavok");
    }
}
