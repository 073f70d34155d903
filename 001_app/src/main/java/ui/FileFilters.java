package ui;

/** How a file chooser filters: standard lists only the asked extensions; pro also offers every file. */
public enum FileFilters {
    standard,
    pro
}
