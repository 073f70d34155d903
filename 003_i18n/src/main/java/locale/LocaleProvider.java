package locale;

import java.util.Locale;

/**
 * The locale the string tables are read in. One locale for every area:
 * the default one, so the base bundles (English) answer unless a translation exists.
 */
public final class LocaleProvider {

    private static final LocaleProvider instance = new LocaleProvider(Locale.getDefault());

    private final Locale locale;

    private LocaleProvider(Locale locale) {
        this.locale = locale;
    }

    public static LocaleProvider current() {
        return instance;
    }

    public static LocaleProvider getInstance() {
        return instance;
    }

    public Locale getLocale(String area) {
        return locale;
    }

    public Locale variant(String area) {
        return locale;
    }
}
