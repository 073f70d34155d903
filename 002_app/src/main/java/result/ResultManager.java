package result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The results that the recognition jobs put into the project, newest last (so they can be reviewed or undone). */
public final class ResultManager {

    private static final List<Object> results = Collections.synchronizedList(new ArrayList<Object>());

    public static void addResult(Object result) {
        results.add(result);
    }

    public static List<Object> getResults() {
        return new ArrayList<Object>(results);
    }
}
