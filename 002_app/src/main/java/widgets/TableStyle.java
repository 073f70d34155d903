package widgets;

/** How a ToolTipTable draws: as the row header (line numbers) of a text area. */
public enum TableStyle {
    ROW_HEADER
}
