/*
 * Text field that stores a time in milliseconds. Typed text is parsed on Enter or when focus
 * leaves, raised to the minimum, written back through TimeFormat. The single ChangeListener is
 * told only when the stored value actually changes. Text that does not match hours:minutes:seconds
 * with an optional fraction keeps the previous value.
 */
package widgets;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import format.TimeFormat;

/** A time field "HH:MM:SS.mmm" holding ms; its listener hears every change of the value. */
public final class TimeField extends JTextField {

    /**
     * Hours take any number of digits, minutes and seconds one or two, the fraction up to three
     * digits after a dot or comma.
     */
    private static final Pattern TIME = Pattern.compile("(\\d+):(\\d{1,2}):(\\d{1,2})(?:[.,](\\d{1,3}))?");

    private long millis;
    private long minMillis;
    private ChangeListener listener;
    private boolean selectOnFocus;

    public TimeField() {
        this("00:00:00.000");
    }

    public TimeField(String text) {
        super(text, 9);
        setEditable(false);
        // The constructor sets millis directly, so the initial text is neither reformatted nor
        // reported to a listener.
        millis = parse(text, 0);
        addActionListener(e -> commit());
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                if (selectOnFocus) {
                    selectAll();
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
                commit();
            }
        });
    }

    static long parse(String text, long fallback) {
        Matcher m = TIME.matcher(text == null ? "" : text.trim());
        if (!m.matches()) {
            return fallback;
        }
        // The fraction is right-padded to three digits, so ".5" means 500 ms and ".05" 50 ms;
        // "01:02:03.5" gives ((1*60+2)*60+3)*1000+500 = 3723500.
        String ms = m.group(4) == null ? "0" : (m.group(4) + "00").substring(0, 3);
        return ((Long.parseLong(m.group(1)) * 60 + Long.parseLong(m.group(2))) * 60 + Long.parseLong(m.group(3))) * 1000
                + Long.parseLong(ms);
    }

    private void commit() {
        // Unparsable text falls back to the current value, so setMillis rewrites the last good
        // time without notifying.
        setMillis(parse(getText(), millis));
    }

    public long getMillis() {
        return millis;
    }

    public void setMillis(long ms) {
        // Values below the minimum are raised to it, and the text is rewritten even when the value
        // is unchanged.
        long value = Math.max(minMillis, ms);
        boolean changed = value != millis;
        millis = value;
        setText(TimeFormat.format(value, 401, 0f));
        if (changed && listener != null) {
            listener.stateChanged(new ChangeEvent(this));
        }
    }

    public void setValue(long ms) {
        setMillis(ms);
    }

    /**
     * Applies only from the next setMillis or commit; the value already held is not raised.
     */
    public void setMinMillis(long min) {
        this.minMillis = min;
    }

    public void setSelectOnFocus(boolean select) {
        this.selectOnFocus = select;
    }

    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }
}
