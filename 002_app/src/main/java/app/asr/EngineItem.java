package app.asr;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import com.google.gson.JsonObject;

import fonts.Fonts;
import i18n.AppConstants;
import lang.LanguageCodes;
import ui.UiColors;

/**
 * A recognition engine of the server list, as a selectable row. Its fields:
 * {@code id} (sent as eid; the component's name), {@code nm} and {@code nm-<client lang>} (display name),
 * {@code type} (shown in the log), {@code lang} ("-zh-en-"), {@code gap} (ms between segment requests),
 * {@code key} (true: the engine needs the user's key), {@code default} (selected first), {@code dev}.
 * A click selects it and clears the other rows of the list.
 */
public final class EngineItem extends JPanel {

    private final JsonObject config;
    private final JLabel check = new JLabel("\uf00c");
    private boolean selected;

    public EngineItem(JsonObject config, LanguageCodes languages) {
        super(new BorderLayout(8, 0));
        this.config = config;
        setName(config.has("id") ? config.get("id").getAsString() : "1");
        setBorder(new EmptyBorder(6, 10, 6, 10));
        setBackground(UiColors.background);
        setPreferredSize(new Dimension(250, 46));
        JLabel name = new JLabel(getDisplayName());
        add(name, BorderLayout.NORTH);
        StringBuilder langs = new StringBuilder();
        for (String code : config.has("lang") ? config.get("lang").getAsString().split("-") : new String[0]) {
            if (!code.isEmpty()) {
                langs.append(langs.length() == 0 ? "" : ", ").append(languages.nameFor(code));
            }
        }
        JLabel detail = new JLabel(langs.toString());
        detail.setFont(Fonts.detail);
        detail.setForeground(UiColors.secondaryText);
        add(detail, BorderLayout.CENTER);
        check.setFont(Fonts.iconFont);
        check.setForeground(UiColors.accent);
        add(check, BorderLayout.EAST);
        setSelected(config.has("default"));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (getParent() != null) {
                    for (Component c : getParent().getComponents()) {
                        if (c instanceof EngineItem) {
                            ((EngineItem) c).setSelected(c == EngineItem.this);
                        }
                    }
                } else {
                    setSelected(true);
                }
            }
        });
    }

    public JsonObject getConfig() {
        return config;
    }

    public String getDisplayName() {
        String key = "nm-" + AppConstants.clientLang;
        if (config.has(key)) {
            return config.get(key).getAsString();
        }
        return config.has("nm") ? config.get("nm").getAsString() : getName();
    }

    public String getType() {
        return config.has("type") ? config.get("type").getAsString() : getDisplayName();
    }

    public boolean needsKey() {
        return config.has("key") && config.get("key").getAsBoolean();
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isChecked() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        check.setVisible(selected);
    }
}
