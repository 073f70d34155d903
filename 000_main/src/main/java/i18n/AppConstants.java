package i18n;

/** Constants of the application: title, the client language sent to the servers. */
public final class AppConstants {

    public static final String clientLang = java.util.Locale.getDefault().getLanguage();
    public static final String appTitle = "ArcTime";
}
