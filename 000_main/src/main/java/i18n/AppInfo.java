package i18n;

/** The application's version, as the exported files note it. */
public final class AppInfo {
    public static final String version = "4.5";
}
