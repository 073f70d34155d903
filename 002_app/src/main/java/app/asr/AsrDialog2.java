/*
 * Builds a modal dialog where the user picks a recognition language and an engine, sees the
 * duration and cost, may enter a key, and then confirms or cancels. The constructor only lays out
 * the widgets. When the window opens, WindowOpenListener2 starts ServerLoadThread, which fills
 * engineListPanel, price and the opus fields and then enables OK. The package-private fields are
 * shared state that those threads and the listeners in this package read and write directly. After
 * the dialog closes, callers read the outcome through getMode, the selected engine and language,
 * getKey and the opus getters.
 */
package app.asr;

import ui.UiColors;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.BorderLayout;
import java.awt.Component;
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
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.arctime.main.Account;
import org.arctime.main.ArcTime;
import org.jdesktop.swingx.VerticalLayout;

import icons.IconSet;
import fonts.Fonts;
import i18n.AppConstants;
import i18n.Labels;
import i18n.Messages;
import lang.LanguageCodes;
import util.FileUtil;

/**
 * Automatic Speech Recognition (ASR) dialog.
 */
public final class AsrDialog2 extends JDialog {
    
    private final JPanel form = new JPanel();

    private JLabel titleLabel;
    private JLabel keyLabel;
    private JTextField keyField;

    /**
     * These widgets are package-private because ServerLoadThread, ConfirmActionListener and
     * VerifyMouseListener change their text, visibility, names and enabled state directly.
     */
    JPanel resultPanel;
    JLabel resultLabel;
    JLabel durationLabel;
    JLabel helpLabel;
    JButton hintButton;
    JButton okButton;
    
    JPanel engineListPanel;
    
    /**
     * Holds parallel arrays: names fill langBox, and the same index into codes gives the language
     * code, so both arrays must keep the same length and order.
     */
    LanguageCodes languages = new LanguageCodes();
    JComboBox langBox;
    
    /**
     * Pricing object of the loaded server, or null until ServerLoadThread sets it. It holds
     * per-language rates with a "default" fallback, plus optional "support-io" and "demo" keys.
     */
    JsonObject price;
    /**
     * updateDuration starts a ReloadThread only when more than 500 ms have passed since this time
     * in milliseconds.
     */
    long lastRefresh = 0;
    
    int mode = 2;  // set to 0 when the dialog is confirmed

    /**
     * Both stay null unless the loaded server has "opus_ar" or "opus_ab" keys.
     */
    String opusArchive = null;
    String opusAb = null;

    /**
     * A single instance is shared by every EngineItem that ServerLoadThread adds, so each click on
     * any engine re-checks whether the key field is shown.
     */
    RefreshMouseListener engineClickListener = new RefreshMouseListener(this);
    
    /**
     * Constructor of ASR dialog.
     */
    public AsrDialog2() {
        setIconImage(IconSet.image);
        setResizable(false);
        setTitle(Messages.dialogTitle);
        setModalityType(DEFAULT_MODALITY_TYPE);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setBackground(UiColors.background);

        // Set dialog width and height
        if (AppConstants.clientLang.startsWith("zh")) {
            // Chinese client languages get a narrower dialog, 510 px wide instead of 650.
            setBounds(100, 100, 510, 450);
        } else {
            setBounds(100, 100, 650, 450);
        }
        
        getContentPane().setLayout(new BorderLayout());
        form.setBorder(new EmptyBorder(5, 5, 5, 5));
        
        getContentPane().add(form, BorderLayout.CENTER);
        // Two columns, label then field. Column 1 and row 1 have weight 1.0, so any extra space
        // goes to the field column and to the engine list row.
        GridBagLayout gbl_form = new GridBagLayout();
        gbl_form.columnWidths = new int[]{0, 0, 0};
        gbl_form.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0};
        gbl_form.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        gbl_form.rowWeights = new double[]{0.0, 1.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        form.setLayout(gbl_form);
        
        JLabel languageLabel = new JLabel(Messages.languageLabel);
        GridBagConstraints gbc_languageLabel = new GridBagConstraints();
        gbc_languageLabel.fill = GridBagConstraints.HORIZONTAL;
        gbc_languageLabel.insets = new Insets(0, 0, 5, 5);
        gbc_languageLabel.gridx = 0;
        gbc_languageLabel.gridy = 0;
        form.add(languageLabel, gbc_languageLabel);
        
        langBox = new JComboBox();
        langBox.setFocusable(false);
        // The combo box shows languages.names; getSelectedLanguage maps the selected index back
        // into languages.codes.
        langBox.setModel(new DefaultComboBoxModel<>(languages.names));
        langBox.addItemListener(new LanguageChangeListener2(this));
        GridBagConstraints gbc_langBox = new GridBagConstraints();
        gbc_langBox.insets = new Insets(0, 0, 5, 0);
        gbc_langBox.fill = GridBagConstraints.HORIZONTAL;
        gbc_langBox.gridx = 1;
        gbc_langBox.gridy = 0;
        form.add(langBox, gbc_langBox);

        JLabel engineLabel = new JLabel(Messages.engineLabel);
        // A Shift triple-click on this label sets the debug flag; see DebugUnlockListener.
        engineLabel.addMouseListener(new DebugUnlockListener(this));

        GridBagConstraints gbc_engineLabel = new GridBagConstraints();
        gbc_engineLabel.anchor = GridBagConstraints.NORTH;
        gbc_engineLabel.fill = GridBagConstraints.HORIZONTAL;
        gbc_engineLabel.insets = new Insets(0, 0, 5, 5);
        gbc_engineLabel.gridx = 0;
        gbc_engineLabel.gridy = 1;
        form.add(engineLabel, gbc_engineLabel);
        
        /*
         * Service list
         */
        JScrollPane engineScroll = new JScrollPane();
        engineScroll.setBorder(null);
        GridBagConstraints gbc_engineScroll = new GridBagConstraints();
        gbc_engineScroll.insets = new Insets(0, 0, 5, 0);
        gbc_engineScroll.fill = GridBagConstraints.BOTH;
        gbc_engineScroll.gridx = 1;
        gbc_engineScroll.gridy = 1;
        form.add(engineScroll, gbc_engineScroll);

        // Engine items are stacked vertically with a 5 px gap, and the list scrolls inside
        // engineScroll.
        engineListPanel = new JPanel(new VerticalLayout(5));
        engineScroll.setViewportView(engineListPanel);

        titleLabel = new JLabel(Messages.title);
        // The title is only a placeholder, because ServerLoadThread calls removeAll on this panel
        // before adding engine items.
        engineListPanel.add(titleLabel);

        keyLabel = new javax.swing.JLabel(Messages.keyLabelText);
        keyLabel.setToolTipText(Messages.keyHint);
        GridBagConstraints gbc_keyLabel = new GridBagConstraints();
        gbc_keyLabel.fill = GridBagConstraints.HORIZONTAL;
        gbc_keyLabel.insets = new java.awt.Insets(0, 0, 5, 5);
        gbc_keyLabel.gridx = 0;
        gbc_keyLabel.gridy = 2;
        form.add(keyLabel, gbc_keyLabel);
        
        keyField = new JTextField();
        GridBagConstraints gbc_keyField = new GridBagConstraints();
        gbc_keyField.insets = new java.awt.Insets(0, 0, 5, 0);
        gbc_keyField.fill = GridBagConstraints.HORIZONTAL;
        gbc_keyField.gridx = 1;
        gbc_keyField.gridy = 2;
        form.add(keyField, gbc_keyField);
        
        JSeparator separator = new JSeparator();
        separator.setPreferredSize(new Dimension(100, 12));
        GridBagConstraints gbc_separator = new GridBagConstraints();
        gbc_separator.insets = new Insets(0, 0, 5, 0);
        gbc_separator.fill = GridBagConstraints.HORIZONTAL;
        gbc_separator.gridwidth = 2;
        gbc_separator.gridx = 0;
        gbc_separator.gridy = 3;
        form.add(separator, gbc_separator);
        
        durationLabel = new JLabel("-");
        durationLabel.setForeground(UiColors.highlight);
        GridBagConstraints gbc_durationLabel = new GridBagConstraints();
        gbc_durationLabel.insets = new Insets(0, 0, 5, 0);
        gbc_durationLabel.fill = GridBagConstraints.HORIZONTAL;
        gbc_durationLabel.gridwidth = 2;
        gbc_durationLabel.gridx = 0;
        gbc_durationLabel.gridy = 4;
        form.add(durationLabel, gbc_durationLabel);
        
        resultPanel = new JPanel();
        resultPanel.setBackground(form.getBackground().brighter());
        GridBagConstraints gbc_resultPanel = new GridBagConstraints();
        gbc_resultPanel.gridwidth = 2;
        gbc_resultPanel.fill = GridBagConstraints.BOTH;
        gbc_resultPanel.gridx = 0;
        gbc_resultPanel.gridy = 5;
        form.add(resultPanel, gbc_resultPanel);
        
        resultLabel = new JLabel("-");
        resultPanel.add(resultLabel);
        
        hintButton = new JButton(Messages.hintButtonText);
        hintButton.setOpaque(false);
        // A click checks the recent task whose id ServerLoadThread stored as this button's name.
        hintButton.addMouseListener(new VerifyMouseListener(this));
        
        resultPanel.add(hintButton);

        //   [Help] [Button] [Button]
        JPanel panel = new JPanel();
        panel.setBorder(null);
        panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        getContentPane().add(panel, BorderLayout.SOUTH);
        
        helpLabel = new JLabel(" \uf059");
        helpLabel.setHorizontalAlignment(SwingConstants.CENTER);
        helpLabel.setFont(Fonts.iconFont);
        helpLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        helpLabel.addMouseListener(new HelpLinkListener2(this));
        panel.add(helpLabel);
        
        // Add cancel button
        JButton cancelButton = new JButton(Labels.cancel);
        cancelButton.setPreferredSize(new Dimension(100, 30));
        cancelButton.addActionListener(new CancelActionListener(this));
        cancelButton.setActionCommand("Cancel");
        panel.add(cancelButton);
        
        // Add OK button
        okButton = new JButton(Labels.ok);
        okButton.setPreferredSize(new Dimension(150, 30));
        okButton.addActionListener(new ConfirmActionListener(this));
        okButton.setActionCommand("OK");
        // OK stays disabled until ServerLoadThread has read the "asr" configuration.
        okButton.setEnabled(false);
        panel.add(okButton);
        // Pressing Enter triggers the OK button and therefore ConfirmActionListener.
        getRootPane().setDefaultButton(okButton);
        
        // The key row, the result panel and the hint button start hidden; updateKeyVisibility and
        // ServerLoadThread show them only when they apply.
        keyLabel.setVisible(false);
        
        keyField.setVisible(false);
        resultPanel.setVisible(false);
        hintButton.setVisible(false);

        // Load servers and blink the help icon once the window opens
        addWindowListener(new WindowOpenListener2(this));
        FileUtil.placeWindow(this, ArcTime.mainFrame, 0);
    }
    
    /**
     * Update duration according to current selection.
     */
    protected final void updateDuration() {
        // All times are in milliseconds. Without "support-io", the charged span is the whole
        // profile duration. With it, a range start or end that is not -1 replaces 0 or the
        // duration.
        long supportIoStart = 0;
        long duration = Account.getInstance().getProfile().getDuration();

        if (price != null) {
            if (price.has("support-io")) {
                if (Account.getInstance().getRangeStart() != -1) {
                    supportIoStart = Account.getInstance().getRangeStart();
                }

                if (Account.getInstance().getRangeEnd() != -1) {
                    duration = Account.getInstance().getRangeEnd();
                }
            }
            // For example, a range from 600000 to 4200000 gives a supportIo of 3600000 ms, which
            // is one hour.
            long supportIo = duration - supportIoStart;
            // "default" is the rate; a key equal to the selected language code overrides it.
            int rate = price.get("default").getAsInt();

            if (price.has(getSelectedLanguage())) {
                rate = price.get(getSelectedLanguage()).getAsInt();
            }

            // Hours times rate, truncated toward zero. For example, 5400000 ms at rate 20 gives
            // 1.5 × 20 = 30, while 4644000 ms at rate 1 gives 1.29, which becomes 1.
            int cost = (int) ((float) supportIo / 3600000f * rate);
            if (price.has("demo")) {
                for (JsonElement element : price.get("demo").getAsJsonArray()) {
                    // The label's name is the profile's server name, which ServerLoadThread sets
                    // before price. A server name that starts with any "demo" entry charges a cost
                    // of 1.
                    if (durationLabel.getName().startsWith(element.getAsString())) {
                        cost = 1;
                        break;
                    }
                }
            }
            
            // The duration is shown in seconds, so 5400000 ms appears as 5400.
            durationLabel.setText(String.format(Messages.priceFormat, supportIo / 1000, cost));
            // Records the charged span in milliseconds under "__duration__" on the shared price
            // object.
            price.addProperty("__duration__", supportIo);
            
            if ((System.currentTimeMillis() - lastRefresh) > 500) {
                new ReloadThread(this).start();
            }
        } else {
            // Before the price loads, the full profile duration is shown with a fixed cost figure
            // of 99999.
            durationLabel.setText(String.format(Messages.priceFormat, duration / 1000, 99999));
        }
    }
    
    /**
     * Returns 0 only after ConfirmActionListener ran. Cancel, closing the window, or a close from
     * VerifyMouseListener leaves the initial 2.
     */
    public final int getMode() {
        return mode;
    }
    
    /**
     * Get name of selected engine.
     * 
     * @return Engine name
     */
    public final String getSelectedEngineName() {
        // The first selected EngineItem wins, and "1" is returned when none is selected.
        for (Component comp : engineListPanel.getComponents()) {
            if (comp instanceof EngineItem && ((EngineItem) comp).isSelected()) {
                return ((EngineItem) comp).getName();
            }
        }
        return "1";
    }
    
    /**
     * Get display name of selected engine.
     * 
     * @return Engine display name
     */
    public final String getSelectedEngineCode() {
        // Returns the display name of the first selected EngineItem, or "1" when none is selected.
        for (Component comp : engineListPanel.getComponents()) {
            if (comp instanceof EngineItem && ((EngineItem) comp).isSelected()) {
                return ((EngineItem) comp).getDisplayName();
            }
        }
        return "1";
    }
    
    /**
     * Check if selected language and engine is valid.
     * Valid = Language selected is supported by current selected engine
     * 
     * @return true if selected language and engine is valid
     */
    public final boolean hasValidLanguage() {
        for (Component comp : engineListPanel.getComponents()) {
            // The engine's "lang" string must contain the code wrapped in hyphens. For example,
            // "-en-zh-" matches "zh", and the hyphens stop "e" from matching "en".
            if (comp instanceof EngineItem && ((EngineItem) comp).isSelected() && ((EngineItem) comp).getConfig().get("lang").getAsString().contains("-" + getSelectedLanguage() + "-")) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Get current selected language.
     * 
     * @return Language code
     */
    public final String getSelectedLanguage() {
        return languages.codes[langBox.getSelectedIndex()];
    }
    
    /**
     * Shows the key field only when the selected engine needs a key.
     */
    final void updateKeyVisibility() {
        // Shows the key row only if the first selected item that needs a key is found; otherwise
        // both parts are hidden. It runs after each engine click and after loading.
        for (Component comp : engineListPanel.getComponents()) {
            if (comp instanceof EngineItem && ((EngineItem) comp).isSelected() && ((EngineItem) comp).needsKey()) {
                keyField.setVisible(true);
                keyLabel.setVisible(true);
                return;
            }
        }
        keyField.setVisible(false);
        keyLabel.setVisible(false);
    }
    
    /**
     * Get the entered key.
     * @return the trimmed key, or null if none was entered
     */
    public final String getKey() {
        // Text that is only whitespace counts as empty and yields null.
        if (!keyField.getText().trim().equals("")) {
            return keyField.getText().trim();
        }
        return null;
    }
    
    /**
     * Get the server's "opus_ar" value.
     * @return the value, or null if the server has none
     */
    public final String getOpusArchive() {
        return opusArchive;
    }

    /**
     * Get the server's "opus_ab" value.
     * @return the value, or null if the server has none
     */
    public final String getOpusAb() {
        return opusAb;
    }
}
