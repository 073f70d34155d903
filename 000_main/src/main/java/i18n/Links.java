package i18n;

/** Links to the product's web pages (placeholder pages here) and what goes with them. */
public final class Links {
    public static final String noSubtitles = app.i18n.UiStrings.emptyTimelineMessage;
    public static final String purchase = "https://example.com/buy";
}
