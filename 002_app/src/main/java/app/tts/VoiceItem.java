package app.tts;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import com.google.gson.JsonObject;

import fonts.Fonts;
import ui.UiColors;

/**
 * A voice of the server list, as a tile. Its fields: {@code vid} (the voice id sent to tts/do, also the
 * name of its sample {@code <vid>.ogg}; the component's name), {@code nm} (display name), {@code lang}
 * ("-cmn-eng-"), {@code type} (1 standard, 2 premium), {@code rate} (words or characters per minute), {@code dev}.
 */
public final class VoiceItem extends JPanel {

    private final JsonObject data;
    private boolean chosen;

    public VoiceItem(int index, JsonObject data) {
        super(new BorderLayout(0, 2));
        this.data = data;
        setName(data.has("vid") ? data.get("vid").getAsString() : Integer.toString(index));
        setPreferredSize(new Dimension(96, 56));
        setBackground(UiColors.background);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        JLabel number = new JLabel(Integer.toString(index), SwingConstants.CENTER);
        number.setFont(Fonts.detail);
        number.setForeground(UiColors.secondaryText);
        add(number, BorderLayout.NORTH);
        add(new JLabel(getLabel(), SwingConstants.CENTER), BorderLayout.CENTER);
        setChosen(false);
    }

    public JsonObject getData() {
        return data;
    }

    public String getLabel() {
        return data.has("nm") ? data.get("nm").getAsString() : getName();
    }

    public String getVoiceId() {
        return getName();
    }

    public int getType() {
        return data.has("type") ? data.get("type").getAsInt() : 1;
    }

    /** Speaking rate in words (or CJK characters) per minute. */
    public float getRate() {
        return data.has("rate") ? data.get("rate").getAsFloat() : 200f;
    }

    public boolean isChosen() {
        return chosen;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
        setBorder(BorderFactory.createLineBorder(chosen ? UiColors.accent : UiColors.border, chosen ? 2 : 1, true));
        repaint();
    }
}
