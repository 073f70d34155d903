package app.subtitle;

/** Text helpers for the notes written into the exported files, and the platform. */
final class AppUtils {

    static final Notes notes = new Notes();
    static final Platform platform = new Platform();

    private AppUtils() {
    }

    static final class Notes {

        /** The text without HTML-like tags such as <i> or <font ...>. */
        String stripTags(String text) {
            return text.replaceAll("<[^<>]+>", "");
        }

        /** A note on the export, ready to be an XML comment. */
        String describe(String summary) {
            return escape("Export: " + summary);
        }

        /** Text that can stand in an XML comment: no "--", no trailing "-". */
        String escape(String text) {
            String safe = text.replace("--", "- -");
            return safe.endsWith("-") ? safe + " " : safe;
        }
    }

    static final class Platform {

        boolean isWindows() {
            return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
        }
    }
}
