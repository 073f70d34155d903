package app;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import core.Segment;
import project.TaskStore;

/** What the jobs' tests share: the blocks of a lane, a showing window, waiting for a result. */
public final class Jobs {

    public static List<Segment> blocks(int lane) {
        List<Segment> list = new ArrayList<>();
        for (Segment s : new ArrayList<>(TaskStore.getInstance().getSegments())) {
            if (s.lane == lane) {
                list.add(s);
            }
        }
        list.sort((a, b) -> Long.compare(a.start, b.start));
        return list;
    }

    public static <T extends Window> T window(Class<T> type) {
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing()) {
                return type.cast(w);
            }
        }
        return null;
    }

    public static <T> T waitFor(Callable<T> what) throws Exception {
        while (true) {
            T t = what.call();
            if (t != null) {
                return t;
            }
            Thread.sleep(50);
        }
    }
}
