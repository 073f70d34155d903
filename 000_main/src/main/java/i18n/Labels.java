package i18n;

/** Labels: names of the jobs, menu items and choices. */
public final class Labels {

    public static final String scopeAll = "All blocks";
    public static final String scopeFirst = "Category 1";
    public static final String scopeSecond = "Category 2";
    public static final String scopeThird = "Category 3";
    public static final String scopeFourth = "Category 4";
    public static final String scopeFifth = "Category 5";
    public static final String scopeSixth = "Category 6";
    public static final String scopeSeventh = "Category 7";
    public static final String speechRecognition = "Speech recognition of blocks";
    public static final String productName = "Speech recognition";
    public static final String alignAction = "Automatic alignment";
    public static final String ttsTiming = "Voice timing";
    public static final String ttsTitle = "Voices for blocks";
    public static final String allItems = "All blocks";
    public static final String localRecognition = "Local recognition of selected blocks";
    public static final String vadTest = "VAD test";
}
