package app.subtitle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import i18n.Labels;

/** The export options shown in the options list of the PNG export: each a named switch; a change refreshes the listeners. */
public final class Options {

    /** A view that shows the options' effect. */
    public interface Listener {
        void refreshPreview();
    }

    private static final Options options = new Options();
    /** The options of this session and the stored preferences: one set of switches here. */
    static final Supplier<Options> session = () -> options;
    static final Supplier<Options> preferences = () -> options;

    private final String[] names = {Labels.animateTitlesOption, Labels.absolutePathsOption};
    private final boolean[] values = {true, false};
    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

    private Options() {
    }

    public int size() {
        return names.length;
    }

    public String name(int index) {
        return names[index];
    }

    public boolean value(int index) {
        return values[index];
    }

    public void set(int index, boolean value) {
        values[index] = value;
        for (Listener listener : listeners) {
            listener.refreshPreview();
        }
    }

    /** FCPX titles keep their build-in and build-out animations. */
    boolean animatesTitles() {
        return values[0];
    }

    /** Media paths in the exported XML are plain absolute paths instead of file URLs. */
    boolean usesAbsolutePaths() {
        return values[1];
    }

    void addListener(Listener listener) {
        listeners.add(listener);
    }

    /** The view that listened is gone: forget the listeners. */
    void close() {
        listeners.clear();
    }
}
