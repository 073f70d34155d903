package result;

/** The results that the recognition jobs put into the project; nothing in this program reads them back. */
public final class ResultManager {

    public static void addResult(Object result) {
    }
}
