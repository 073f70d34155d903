package core;

import java.awt.Color;
import java.awt.Graphics;
import java.io.File;
import java.io.IOException;

import javax.swing.JComponent;

/** A subtitle block of the project: times in ms, lane, text ("\N" breaks lines); drawn on the timeline. */
public class Segment extends JComponent implements Comparable<Segment> {

    public long start;
    public long end;
    public int type;
    public int category;
    public int lane;
    private String text;
    private boolean selected;
    private File audioFile;
    private boolean hasAudio;
    private boolean audioChanged;
    private long audioLength;
    private byte[] waveform;
    private final Style style = new Style();

    public Segment() {
        this("");
    }

    public Segment(String text) {
        this.text = text == null ? "" : text;
    }

    /** The text; line breaks "\N" are replaced by lineBreak unless it is null or empty; tags stripped when asked. */
    public String getText(boolean stripTags, String lineBreak) {
        String t = stripTags ? text.replaceAll("\\{\\\\.+?\\}", "") : text;
        return lineBreak == null || lineBreak.isEmpty() ? t : t.replace("\\N", lineBreak);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        setToolTipText(getText(false, " "));
        repaint();
    }

    public int lane() {
        return lane;
    }

    public boolean isBlank() {
        return getText(true, "").isBlank();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        repaint();
    }

    /** The file that holds this block's own audio; created in the temp folder when asked. */
    public File getAudioFile(boolean create) throws IOException {
        if (audioFile == null && create) {
            audioFile = File.createTempFile("segment", ".wav");
            audioFile.deleteOnExit();
        }
        return audioFile;
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public void setAudioChanged(boolean audioChanged) {
        this.audioChanged = audioChanged;
    }

    public void setAudioLength(long audioLength) {
        this.audioLength = audioLength;
    }

    public long getAudioLength() {
        return audioLength;
    }

    public void setWaveform(byte[] waveform) {
        this.waveform = waveform;
        repaint();
    }

    @Override
    public int compareTo(Segment o) {
        return start != o.start ? Long.compare(start, o.start) : Integer.compare(lane, o.lane);
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(selected ? new Color(255, 200, 80) : hasAudio ? new Color(140, 200, 140) : new Color(120, 170, 230));
        g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
        g.setColor(Color.DARK_GRAY);
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        if (waveform != null) {
            for (int x = 0; x < getWidth(); x++) {
                int v = waveform[x * waveform.length / Math.max(1, getWidth())] & 0xff;
                int h = v * (getHeight() - 4) / 255;
                g.drawLine(x, (getHeight() - h) / 2, x, (getHeight() + h) / 2);
            }
        }
        g.setColor(Color.BLACK);
        g.drawString(getText(true, " "), 3, getHeight() / 2 + 5);
    }

    @Override
    public String toString() {
        return start + "-" + end + " " + text;
    }

    /** The file beside the block's audio that keeps its waveform; null without audio unless create. */
    public File getWaveformCache(boolean create, String suffix) throws IOException {
        File audio = getAudioFile(create);
        return audio == null ? null : new File(audio.getPath() + (suffix == null ? ".wave" : suffix));
    }

    /** The block's style: its ASS style and its title animation. */
    public Style style() {
        return style;
    }

    /** A block's style: the name of its ASS style, and the kind of its title animation as exports write it
     * (0 as the export options say, 1 animated, 2 still, 3 without build-in). */
    public static final class Style {
        private final String fontId = "Default";
        private final int kind = 0;

        public String fontId() {
            return fontId;
        }

        public int kind() {
            return kind;
        }
    }
}
