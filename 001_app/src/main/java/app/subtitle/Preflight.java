package app.subtitle;

import core.Segment;
import dialogs.MessageBox;
import i18n.Links;
import i18n.Messages;
import org.arctime.main.AppState;
import org.arctime.main.Media;
import project.TaskStore;

/** The project's own checks before an export: the timeline holds subtitles; the loaded media (if any) is still there. */
final class Preflight {

    static final Preflight checks = new Preflight();

    private Preflight() {
    }

    /** True when at least one block on an enabled lane has text; otherwise says so when show. */
    boolean checkSequence(boolean show) {
        TaskStore store = TaskStore.getInstance();
        for (Segment segment : store.getSegments()) {
            if (!segment.isBlank() && segment.lane() < store.enabled.length && store.enabled[segment.lane()]) {
                return true;
            }
        }
        if (show) {
            MessageBox.show(Links.noSubtitles);
        }
        return false;
    }

    /** True when no media is loaded or the loaded media file can still be read; otherwise says so when show. */
    boolean checkMedia(boolean show) {
        Media media = AppState.instance().media();
        if (media == null || media.isReady()) {
            return true;
        }
        if (show) {
            MessageBox.show(Messages.mediaMissing + ": " + media.getFile());
        }
        return false;
    }

    /** A line on what is exported: the number of blocks and lanes and the time they span. */
    String summary() {
        TaskStore store = TaskStore.getInstance();
        store.prepare();
        long end = store.cutPoints().isEmpty() ? 0 : store.cutPoints().getLast();
        return store.getSegments().size() + " subtitles, " + store.lanes() + " lanes, "
                + format.TimeFormat.format(end, 100, 0f);
    }
}
