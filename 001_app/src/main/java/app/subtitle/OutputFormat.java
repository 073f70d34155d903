/*
 * Lists twelve export output kinds that the export threads can be constructed with.
 */
package app.subtitle;

public enum OutputFormat {
    XML_TEXT,
    XML_TEXT_AE,
    XML_TEXT_PR,
    XML_PNG,
    XML_PRTL,
    XML_ETL,
    FCPXML,
    FCPXML1_1,
    FCPXML1_4,
    FCPXML1_6,
    FCPXML1_10,
    FCPXML_PNG
}
