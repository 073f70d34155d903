/*
 * Builds a modal dialog for setting up a speech-recognition run. It offers a scope box, a filter
 * for segments with empty text, a language box and a list of engine rows, with a duration and
 * price estimate underneath. Changes to the scope, filter or language call updatePrice, which
 * rebuilds selectedTasks and the price label and may start a PriceChecker thread that later
 * rewrites that label. The confirm and cancel listeners close the dialog, and only confirm sets
 * result to OK. After it closes, the caller reads getResult, getSelectedTasks and the engine and
 * language getters.
 */
package app.asr;

import core.Segment;
import ui.UiColors;

import icons.IconSet;

import lang.LanguageCodes;

import i18n.AppConstants;
import i18n.Labels;
import i18n.Messages;

import project.TaskStore;

import util.FileUtil;

import fonts.Fonts;

import com.google.gson.JsonObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.arctime.main.ArcTime;
import org.jdesktop.swingx.VerticalLayout;

public final class AsrDialog extends JDialog  {

    /**
     * Its names array fills languageBox and its codes array is read at the same position by
     * getLanguageCode, so the two arrays must stay parallel.
     */
    LanguageCodes languages = new LanguageCodes();
    /**
     * Rate table read by updatePrice: a "default" entry plus optional entries keyed by language
     * code. updatePrice also stores the selected duration here under "__duration__" for
     * PriceChecker. While it is null, no rate is computed and no server check starts.
     */
    JsonObject prices;
    /**
     * Epoch milliseconds at which the latest PriceChecker began running; updatePrice compares the
     * current time with it before starting another check.
     */
    long lastPriceCheck = 0;

    /**
     * Left null when the caller passes null or an empty list.
     */
    ArrayList tasks;  // segments passed in by the caller
    /**
     * Replaced with a new list on every updatePrice call and handed to the caller by
     * getSelectedTasks; null until the first call.
     */
    private ArrayList selectedTasks;  // segments that pass the current filter

    /**
     * True only when the constructor got a non-empty list; then updatePrice ignores the scope box
     * and counts tasks instead of the project's segments.
     */
    boolean fromTaskList = false;
    String opusAr = null;
    String opusAb = null;

    private final JPanel formPanel = new JPanel();

    /**
     * Only ConfirmListener changes this to OK_OPTION, so the cancel button and the window's close
     * action both leave the value at CANCEL_OPTION.
     */
    int result = JOptionPane.CANCEL_OPTION;

    // elements
    private JLabel colorDot;

    JComboBox categoryBox;
    JCheckBox filterCheckBox;
    JLabel priceLabel;

    private final ButtonGroup buttonGroup1 = new ButtonGroup();
    private final ButtonGroup buttonGroup2 = new ButtonGroup();
    JButton okButton;

    /**
     * Holds the EngineItem rows and, at first, a placeholder label; every engine getter skips
     * children that are not EngineItem.
     */
    JPanel engineList;
    private JLabel emptyLabel;
    JComboBox languageBox;

    /**
     * A null or empty list leaves tasks null and fromTaskList false, so the project's segments are
     * used instead.
     */
    public AsrDialog(ArrayList tasks) {

        // segments given by the caller
        if(tasks != null && !tasks.isEmpty()) {
            this.tasks = tasks;
            fromTaskList = true;
        }

        setIconImage(IconSet.image);
        setResizable(false);
        setTitle(Messages.asrDialogTitle);
        // Modal, so a caller that shows the dialog resumes only after it is disposed, and can then
        // read the getters.
        setModalityType(DEFAULT_MODALITY_TYPE);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setBackground(UiColors.background);

        // SIZE
        if(AppConstants.clientLang.startsWith("zh")) {
            setBounds(100, 100, 500, 410);
        } else {
            setBounds(100, 100, 650, 410);
        }
        getContentPane().setLayout(new BorderLayout());


        // MAIN
        {
            formPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
            getContentPane().add(formPanel, BorderLayout.CENTER);
            GridBagLayout gbl_contentPanel = new GridBagLayout();
            gbl_contentPanel.columnWidths = new int[]{0, 0, 0, 0};
            gbl_contentPanel.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0};
            // Column 1 and row 4 carry the only non-zero weights, so extra space goes to the
            // middle column and to the engine list row.
            gbl_contentPanel.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
            gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
            formPanel.setLayout(gbl_contentPanel);

            {
                JLabel label = new JLabel(Messages.scopeLabel);
                GridBagConstraints gbc_label = new GridBagConstraints();
                gbc_label.anchor = GridBagConstraints.WEST;
                gbc_label.insets = new Insets(0, 0, 5, 5);
                gbc_label.gridx = 0;
                gbc_label.gridy = 0;
                formPanel.add(label, gbc_label);
            }

            {
                // Index 0 means all segments; indices 1 to 7 are compared directly with
                // Segment.category in updatePrice, so this order must match the category numbers.
                String[] categoryItems = {Labels.scopeAll, Labels.scopeFirst,
                        Labels.scopeSecond, Labels.scopeThird, Labels.scopeFourth,
                        Labels.scopeFifth, Labels.scopeSixth, Labels.scopeSeventh};
                categoryBox = new JComboBox();
                categoryBox.setFocusable(false);
                categoryBox.setModel(new DefaultComboBoxModel(categoryItems));
                // A newly selected scope recomputes the selection, the price and the dot color.
                categoryBox.addItemListener(new LanguageChangeListener(this));
                GridBagConstraints gbc_languageBox = new GridBagConstraints();
                gbc_languageBox.insets = new Insets(0, 0, 5, 5);
                gbc_languageBox.fill = GridBagConstraints.HORIZONTAL;
                gbc_languageBox.gridx = 1;
                gbc_languageBox.gridy = 0;
                formPanel.add(categoryBox, gbc_languageBox);
            }
            {
                // updatePrice recolors this dot to the color of the selected scope.
                colorDot = new JLabel("●");
                GridBagConstraints gbc_label_4 = new GridBagConstraints();
                gbc_label_4.insets = new Insets(0, 0, 5, 0);
                gbc_label_4.gridx = 2;
                gbc_label_4.gridy = 0;
                formPanel.add(colorDot, gbc_label_4);
            }

            {
                JLabel label = new JLabel(Messages.filterLabel);
                GridBagConstraints gbc_label = new GridBagConstraints();
                gbc_label.anchor = GridBagConstraints.WEST;
                gbc_label.insets = new Insets(0, 0, 5, 5);
                gbc_label.gridx = 0;
                gbc_label.gridy = 1;
                formPanel.add(label, gbc_label);
            }

            {
                filterCheckBox = new JCheckBox(Messages.filterOption);
                filterCheckBox.setFocusable(false);
                // Reacts to both checking and unchecking, since either one changes which segments
                // are counted.
                filterCheckBox.addItemListener(new FilterToggleListener(this));
                GridBagConstraints gbc_cbt = new GridBagConstraints();
                gbc_cbt.fill = GridBagConstraints.HORIZONTAL;
                gbc_cbt.insets = new Insets(0, 0, 5, 5);
                gbc_cbt.gridx = 1;
                gbc_cbt.gridy = 1;
                formPanel.add(filterCheckBox, gbc_cbt);
            }

            {
                JSeparator separator = new JSeparator();
                separator.setPreferredSize(new Dimension(100, 12));
                GridBagConstraints gbc_separator = new GridBagConstraints();
                gbc_separator.fill = GridBagConstraints.HORIZONTAL;
                gbc_separator.insets = new Insets(0, 0, 5, 0);
                gbc_separator.gridwidth = 3;
                gbc_separator.gridx = 0;
                gbc_separator.gridy = 2;
                formPanel.add(separator, gbc_separator);
            }

            {
                JLabel label = new JLabel(Messages.languageLabel);
                GridBagConstraints gbc_label = new GridBagConstraints();
                gbc_label.anchor = GridBagConstraints.WEST;
                gbc_label.insets = new Insets(0, 0, 5, 5);
                gbc_label.gridx = 0;
                gbc_label.gridy = 3;
                formPanel.add(label, gbc_label);
            }
            {
                languageBox = new JComboBox();
                languageBox.setFocusable(false);
                // The order of this model matches languages.codes, which getLanguageCode indexes
                // with the selected position.
                languageBox.setModel(new DefaultComboBoxModel(languages.names));
                // A newly selected language recomputes the price, because the per-language rate
                // may differ.
                languageBox.addItemListener(new EngineChangeListener(this));
                GridBagConstraints gbc_languageBox = new GridBagConstraints();
                gbc_languageBox.insets = new Insets(0, 0, 5, 5);
                gbc_languageBox.fill = GridBagConstraints.HORIZONTAL;
                gbc_languageBox.gridx = 1;
                gbc_languageBox.gridy = 3;
                formPanel.add(languageBox, gbc_languageBox);
            }

            {
                JLabel label = new JLabel(Messages.engineLabel);
                GridBagConstraints gbc_label = new GridBagConstraints();
                gbc_label.anchor = GridBagConstraints.NORTHWEST;
                gbc_label.insets = new Insets(0, 0, 5, 5);
                gbc_label.gridx = 0;
                gbc_label.gridy = 4;
                formPanel.add(label, gbc_label);
            }

            {
                JScrollPane scrollEngines = new JScrollPane();
                scrollEngines.setBorder(null);
                GridBagConstraints gbc_panel = new GridBagConstraints();
                gbc_panel.insets = new Insets(0, 0, 5, 5);
                gbc_panel.fill = GridBagConstraints.BOTH;
                gbc_panel.gridx = 1;
                gbc_panel.gridy = 4;
                formPanel.add(scrollEngines, gbc_panel);

                // Stacks engine rows with 5-pixel gaps; at this point it holds only the
                // placeholder label.
                engineList = new JPanel(new VerticalLayout(5));
                scrollEngines.setViewportView(engineList);
                emptyLabel = new JLabel(Messages.engineListPlaceholder);
                engineList.add(emptyLabel);
            }
            {
                // Shows "p" until updatePrice writes the duration and price; PriceChecker may
                // later wrap that text in HTML.
                priceLabel = new JLabel("p");
                priceLabel.setForeground(UiColors.accent);
                GridBagConstraints gbc_label_5 = new GridBagConstraints();
                gbc_label_5.fill = GridBagConstraints.HORIZONTAL;
                gbc_label_5.gridwidth = 3;
                gbc_label_5.gridx = 0;
                gbc_label_5.gridy = 5;
                formPanel.add(priceLabel, gbc_label_5);
            }
        }

        // BUTTONS
        {
            JPanel buttonPane = new JPanel();
            buttonPane.setBorder(null);
            buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
            getContentPane().add(buttonPane, BorderLayout.SOUTH);

            // help
            {
                JLabel label = new JLabel(" \uf059");
                label.setHorizontalAlignment(SwingConstants.CENTER);
                label.setFont(Fonts.iconFont);
                label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                label.addMouseListener(new HelpLinkListener(this));
                buttonPane.add(label);
            }

            // cancel
            {
                JButton cancelButton = new JButton(Labels.cancel);
                cancelButton.setPreferredSize(new Dimension(100, 30));
                cancelButton.addActionListener(new CancelListener(this));
                cancelButton.setActionCommand("Cancel");
                buttonPane.add(cancelButton);
            }

            // confirm
            okButton = new JButton(Messages.confirm);
            okButton.setPreferredSize(new Dimension(150, 30));
            okButton.addActionListener(new ConfirmListener(this));
            okButton.setActionCommand("OK");
            buttonPane.add(okButton);
            // Pressing Enter runs the confirm listener's checks.
            getRootPane().setDefaultButton(okButton);
        }

        addWindowListener(new WindowOpenListener(this));
        FileUtil.placeWindow(this, ArcTime.mainFrame, 0);
    }

    // FUNCTIONS
    // update price label according to selected filter
    protected final void updatePrice() {
        // Every call rebuilds the selection from nothing. It walks either the caller's tasks or
        // the project's segments and adds end minus start of each kept segment to duration, in
        // milliseconds.
        selectedTasks = new ArrayList();
        long duration = 0;

        // find and prepare selected tasks
        if(fromTaskList) {
            colorDot.setForeground(UiColors.allColor); // set colorDot to "ALL"
            for (Object o : tasks) {
                Segment s = (Segment) o;
                if(!shouldSkip(s)) {
                    duration = duration + (s.end- s.start);
                    selectedTasks.add(s);
                }
            }
        } else {
            if(categoryBox.getSelectedIndex() == 0) {  // tab ALL
                colorDot.setForeground(UiColors.allColor); // set colorDot to "ALL"
                for (Object o : TaskStore.getInstance().getSegments()) {
                    Segment s = (Segment) o;
                    if(!shouldSkip(s)) {
                        duration = duration + (s.end- s.start);
                        selectedTasks.add(s);
                    }
                }
            } else { // a single category is selected
                colorDot.setForeground(UiColors.categoryColor(categoryBox.getSelectedIndex()));
                for (Object o : TaskStore.getInstance().getSegments()) {
                    Segment s = (Segment) o;
                    // A segment is kept only if the filter lets it through and its category equals
                    // the selected index; for example, index 3 keeps segments whose category is 3.
                    if(!shouldSkip(s) && s.category==categoryBox.getSelectedIndex()) {
                        duration = duration + (s.end- s.start);
                        selectedTasks.add(s);
                    }
                }
            }
        }

        // nothing selected
        if(selectedTasks.isEmpty()) {
            // duration is still 0 here, so the label shows 0 seconds and a price of 0.
            priceLabel.setText(String.format(Messages.priceFormat, duration / 1000, 0));
        } else {
            // calculate estimate price for information
            if(prices != null) {
                // The "default" rate applies unless the table has an entry for the currently
                // selected language code.
                int basePrice = prices.get("default").getAsInt();
                if(prices.has(getLanguageCode())) {
                    basePrice = prices.get(getLanguageCode()).getAsInt();
                }

                // Seconds are divided by 3600 to get hours, multiplied by the hourly rate,
                // truncated, and then 1 is added. For example, 5,400,000 ms is 5400 s, or 1.5 h;
                // at rate 10 that gives 15 + 1 = 16. The seconds come from integer division, so
                // 1999 ms counts as 1 s.
                int h = (int) (duration / 1000 / 3600.0f * basePrice) + 1;  // price
                priceLabel.setText(String.format(Messages.priceFormat, duration / 1000, h));
                // PriceChecker sends this value as its "ml" field, so it has to be written before
                // the thread is started below.
                prices.addProperty("__duration__", duration);  // hide a property on the price object

                // ask the server for the real price, at most once per 500 ms
                long now = System.currentTimeMillis();
                // lastPriceCheck is stamped inside the thread's run rather than here.
                if(now - lastPriceCheck > 500) {
                    PriceChecker pc1 = new PriceChecker(this);
                    pc1.start();
                }
            } else {
                // Without a rate table the label shows a price of 99999 and no server check is
                // made.
                priceLabel.setText(String.format(Messages.priceFormat, duration / 1000, 99999));
            }
        }
    }

    private boolean shouldSkip(Segment seg) {
        // With the filter on, a segment is skipped when its text is not empty, so only segments
        // with empty text are counted; with the filter off, nothing is skipped.
        return filterCheckBox.isSelected() && !seg.getText(false, "").equals("");
    }

    // GETTERS
    public final int getResult() {
        // 0: confirmed; 2: cancelled
        return result;
    }
    /**
     * Returns the segments counted by the latest updatePrice call.
     */
    public final ArrayList getSelectedTasks() {
        return selectedTasks;
    }
    /**
     * Returns the name of the first checked EngineItem in list order, or "1" when no row is
     * checked.
     */
    public final String getSelectedEngineName() {
        EngineItem engine;
        for (Component c : engineList.getComponents()) {
            if(c instanceof EngineItem) {
                engine = (EngineItem) c;
                if (engine.isChecked()) {
                    return engine.getName();
                }
            }
        }
        return "1";
    }
    /**
     * Uses the same scan as getSelectedEngineName, returning the checked row's type, or "-" when
     * none is checked.
     */
    public final String getSelectedEngineType() {
        EngineItem engine;
        for (Component c : engineList.getComponents()) {
            if(c instanceof EngineItem) {
                engine = (EngineItem) c;
                if (engine.isChecked()) {
                    return engine.getType();
                }
            }
        }
        return "-";
    }
    public final boolean hasEngineForLanguage() {
        EngineItem engine;
        for (Component c : engineList.getComponents()) {
            if(c instanceof EngineItem) {
                engine = (EngineItem) c;
                if (engine.isChecked()) {
                    // A checked engine qualifies when its "lang" config string contains the code
                    // wrapped in hyphens. For example, code zh matches "-en-zh-", while "-zhx-"
                    // does not match. Any qualifying checked row returns true.
                    if(engine.getConfig().get("lang").getAsString().contains("-" + getLanguageCode() + "-")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    // getter for language
    public final String getLanguageCode() {
        // Looks up the code at the same position as the name selected in languageBox.
        return languages.codes[languageBox.getSelectedIndex()];
    }
    // gap of the selected engine
    public final int getGap() {
        // Takes "gap" from the first checked engine that defines it; checked engines without it
        // are passed over, and 100 is the fallback.
        EngineItem engine;
        for (Component c : engineList.getComponents()) {
            if(c instanceof EngineItem) {
                engine = (EngineItem) c;
                if (engine.isChecked()) {
                    if(engine.getConfig().has("gap")) {
                        return engine.getConfig().get("gap").getAsInt();
                    }
                }
            }
        }
        return 100;
    }

    /**
     * Both fields start as null and are returned as they are.
     */
    public final String getOpusAr() {
        return opusAr;
    }

    public final String getOpusAb() {
        return opusAb;
    }
}
