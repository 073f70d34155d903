/*
 * Builds XML timeline documents from the subtitle segments, in xmeml and fcpxml forms.
 * exportByFormat picks a background worker for the chosen output format. prepareSubtitleEntries
 * flattens the enabled segments into consecutive time slices and stores them in subtitleEntries.
 * The writers turn those slices, or the sorted segments directly, into a tree held in the static
 * document field. updateSequenceFile instead reads an existing xmeml file and fills in copies of
 * its first text generator. The xmeml writers and the fcpxml project and asset writers read
 * subtitleEntries without rebuilding it, so it must be prepared before they run.
 */
package app.subtitle;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import net.openhft.hashing.LongHashFunction;

import style.AssStyle;
import core.Segment;
import org.arctime.main.AppState;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentFactory;
import org.dom4j.DocumentHelper;
import org.dom4j.DocumentType;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;
import util.FileUtil;
import project.TaskStore;
import format.TimeFormat;
import fonts.Fonts;
import i18n.AppInfo;
import i18n.Labels;

/**
 * Holds only static members; document, subtitleRows and subtitleEntries are shared by every
 * method, so whichever method ran last decides their contents.
 */
public final class XmlExporter {
    /**
     * Pads entry numbers to at least four digits: 7 becomes 0007, while 12345 stays 12345. It is
     * assigned in the static block at the end of the class.
     */
    private static final DecimalFormat indexFormat;
    /**
     * Starts the background worker for one output format and returns at once; the worker produces
     * the output, not this method. Most formats must first pass checkSequence(true) and then
     * checkMedia(true). Because && short-circuits, the media check runs only after the sequence
     * check passes, and if either fails no worker starts. A null format throws
     * NullPointerException at the switch, and any constant not listed does nothing.
     */
    public static void exportByFormat(final OutputFormat format) {
        switch (format) {
            case XML_TEXT: {
                // XML_TEXT and XML_TEXT_AE use the same ImportThread class; only the constructor
                // flag differs, false here and true below.
                if (Preflight.checks.checkSequence(true) && Preflight.checks.checkMedia(true)) {
                    new ImportThread(false).start();
                    break;
                }
                break;
            }
            case XML_TEXT_AE: {
                if (Preflight.checks.checkSequence(true) && Preflight.checks.checkMedia(true)) {
                    new ImportThread(true).start();
                    break;
                }
                break;
            }
            case XML_TEXT_PR: {
                if (Preflight.checks.checkSequence(true) && Preflight.checks.checkMedia(true)) {
                    new ExportThread((byte) 0).start();
                    break;
                }
                break;
            }
            case XML_PNG: {
                // The image formats skip the preflight checks entirely; one thread class serves
                // both, told apart by the constant passed to it.
                new SubtitleImageExportThread(OutputFormat.XML_PNG).start();
                break;
            }
            case XML_PRTL: {
                if (Preflight.checks.checkSequence(true) && Preflight.checks.checkMedia(true)) {
                    new PrtlExportThread().start();
                    break;
                }
                break;
            }
            case XML_ETL: {
                if (Preflight.checks.checkSequence(true) && Preflight.checks.checkMedia(true)) {
                    new EtlConvertThread((byte) 0).start();
                    break;
                }
                break;
            }
            case FCPXML: {
                if (Preflight.checks.checkSequence(true) && Preflight.checks.checkMedia(true)) {
                    new FcpxmlExportTask().start();
                    break;
                }
                break;
            }
            case FCPXML_PNG: {
                new SubtitleImageExportThread(OutputFormat.FCPXML_PNG).start();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Holds the tree built or read by the most recent writer. Each writer replaces it near its
     * start and leaves it here, package-visible, instead of returning it. After a failure it may
     * hold a partly built tree or the previous one.
     */
    static Document document;
    /**
     * Scratch table for prepareSubtitleEntries, with one row per segment index: start, end, lane
     * and cleaned text as strings. A row is null when its segment is blank or sits on a disabled
     * lane. The table is rebuilt on every call, and no other method reads it.
     */
    private static String[][] subtitleRows;
    /**
     * Result of the last prepareSubtitleEntries call: one seven-column row per non-empty time
     * slice, in time order, optionally preceded by a blank lead-in row. It is null until the first
     * call, and it goes stale if the segments change afterwards.
     */
    static ArrayList<String[]> subtitleEntries;

    /**
     * Every pair of neighbouring cut points bounds one slice, and a slice's text is the joined
     * text of all kept segments that cover it. tag prefixes each clip name. includeLeadIn asks for
     * a blank first row covering the time before the first text slice. The result replaces
     * subtitleEntries.
     */
    static void prepareSubtitleEntries(final String tag, final boolean includeLeadIn) {
        // Rows are sized to the segment count so that row i always belongs to segment i; the slice
        // loop relies on that index pairing.
        subtitleRows = new String[TaskStore.getInstance().getSegments().size()][4];
        // prepare() is called before any cutPoints() read further down; keep it ahead of the slice
        // loop.
        TaskStore.getInstance().prepare();
        for (int i = 0; i < TaskStore.getInstance().getSegments().size(); i++) {
            // A segment is kept only when it has text and the enabled array marks its lane as on.
            // lane() indexes that array directly, so a lane outside its bounds throws.
            if (!((Segment) TaskStore.getInstance().getSegments().get(i)).isBlank() && TaskStore.getInstance().enabled[((Segment) TaskStore.getInstance().getSegments().get(i)).lane()]) {
                // Start, end and lane are stored as decimal strings and parsed back with
                // Long.parseLong and Integer.parseInt in the slice loop.
                subtitleRows[i][0] = new StringBuilder(String.valueOf(((Segment) TaskStore.getInstance().getSegments().get(i)).start)).toString();
                subtitleRows[i][1] = new StringBuilder(String.valueOf(((Segment) TaskStore.getInstance().getSegments().get(i)).end)).toString();
                subtitleRows[i][2] = new StringBuilder(String.valueOf(((Segment) TaskStore.getInstance().getSegments().get(i)).lane())).toString();
                // Override blocks of the form {\...} are removed first, matching non-greedily so
                // that two blocks with text between them go separately; {\b1}Hi{\b0} there becomes
                // Hi there. The remaining text then goes through stripTags.
                subtitleRows[i][3] = AppUtils.notes.stripTags(((Segment) TaskStore.getInstance().getSegments().get(i)).getText(false, "").replaceAll("\\{\\\\.+?\\}", ""));
            }
            else {
                // A null row marks the segment as absent; the slice loop checks for null before it
                // parses anything.
                subtitleRows[i] = null;
            }
        }
        // A fresh list replaces the old one, so no row from an earlier call survives into this
        // one.
        XmlExporter.subtitleEntries = new ArrayList<>();
        // Counts emitted entries, not slices, so names stay consecutive. If the middle one of
        // three slices is empty, the other two are numbered 0001 and 0002.
        int entryCounter = 1;
        // The loop index is the slice number k, covering cutPoints[k] to cutPoints[k+1]. With n
        // cut points there are n-1 slices, and fewer than two points give no entries.
        for (int startTime = 0; startTime < TaskStore.getInstance().cutPoints().size() - 1; ++startTime) {
            // Indexed by lane number, so it needs lanes()+1 slots when lanes are counted from 1. A
            // kept segment whose lane is above lanes() throws when it is stored below.
            final String[] tempSubtitles = new String[TaskStore.getInstance().lanes() + 1];
            long tempStart = TaskStore.getInstance().cutPoints().get(startTime);
            final long tempEnd = TaskStore.getInstance().cutPoints().get(startTime + 1);
            for (int i2 = 0; i2 < TaskStore.getInstance().getSegments().size(); ++i2) {
                // A segment covers the slice when start < sliceStart+1 < end, that is, start <=
                // sliceStart and end > sliceStart+1. Example: a segment from 1000 to 3000 covers
                // slices starting at 1000 and 2000, but not slices starting at 999 or 3000. When
                // two covering segments share a lane, the later one in the list wins.
                if (subtitleRows[i2] != null && tempStart + 1L > Long.parseLong(subtitleRows[i2][0]) && tempStart + 1L < Long.parseLong(subtitleRows[i2][1])) {
                    tempSubtitles[Integer.parseInt(subtitleRows[i2][2])] = subtitleRows[i2][3];
                }
            }
            final StringBuilder line = new StringBuilder();
            // The loop starts at 1, so slot 0 is never read and text on a lane numbered 0 never
            // appears. Lanes are joined in ascending order with a space after each one, and trim
            // removes the final space.
            for (int i2 = 1; i2 < tempSubtitles.length; ++i2) {
                if (tempSubtitles[i2] != null) {
                    line.append(tempSubtitles[i2]).append(" ");
                }
            }
            // A slice whose joined text is empty or only whitespace produces no entry and uses up
            // no number.
            if (!line.toString().trim().equals("")) {
                // Frames are computed at the current export frame rate, so anything that changes
                // that rate must do so before this method runs, as updateSequenceFile does.
                final float fps = ExportSettings.current().frameRate();
                // text, clip name, start frame, end frame, length in frames, timeline offset, duration
                final String[] tempData = {line.toString().trim(), String.valueOf(tag) + XmlExporter.indexFormat.format(entryCounter), TimeFormat.format(tempStart, 300, fps), TimeFormat.format(tempEnd, 300, fps), Integer.toString(Integer.parseInt(TimeFormat.format(tempEnd, 300, fps)) - Integer.parseInt(TimeFormat.format(tempStart, 300, fps))), TimeFormat.formatSpan(tempStart + 3600000L, -1L, fps), TimeFormat.formatSpan(tempStart, tempEnd, fps)};
                // The lead-in row is added only before the first entry, only when requested, and
                // only when that entry does not start at 0.
                if (XmlExporter.subtitleEntries.isEmpty() && includeLeadIn && tempStart > 0L) {
                    // The lead-in spans 0 to min(1000, first slice start). A first slice at 400
                    // gives 0 to 400; one at 5000 gives 0 to 1000.
                    long endPoint = 1000L;
                    if (tempStart < 1000L) {
                        endPoint = tempStart;
                    }
                    // The lead-in text is a single space and its number is 0000. Its length column
                    // is the formatted end frame itself rather than a subtraction.
                    final String[] leadIn = {" ", String.valueOf(tag) + XmlExporter.indexFormat.format(0L), TimeFormat.format(0L, 300, fps), TimeFormat.format(endPoint, 300, fps), TimeFormat.format(endPoint, 300, fps), TimeFormat.formatSpan(3600000L, -1L, fps), TimeFormat.formatSpan(0L, endPoint, fps)};
                    XmlExporter.subtitleEntries.add(leadIn);
                }
                XmlExporter.subtitleEntries.add(tempData);
                ++entryCounter;
            }
        }
    }

    /**
     * Reads an existing xmeml file into document and fills it with subtitle clips copied from its
     * first text generator item. Returns false when the media check fails, when no matching
     * generator exists, or when parsing fails. Only DocumentException is caught, so a non-numeric
     * timebase reaches the caller as NumberFormatException. shouldUpdateDuration decides whether
     * the duration of each enclosing sequence is rewritten.
     */
    static boolean updateSequenceFile(final File file, final boolean shouldUpdateDuration) {
        if (!Preflight.checks.checkMedia(false)) {
            return false;
        }
        try {
            // External general and parameter entities and external DTD loading are switched off
            // before reading, so parsing uses only the file's own content.
            final SAXReader reader = new SAXReader();
            try {
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            }
            catch (SAXException exception) {
                // a parser without these features keeps its defaults
            }
            // The parsed tree replaces whatever document an earlier export left, and every step
            // below edits it in place.
            XmlExporter.document = reader.read(file);
            // The root already exists, so these two comments are appended after it at document
            // level.
            XmlExporter.document.add(DocumentHelper.createComment(String.format(Labels.createdByFormat, "Pro 4.5")));
            XmlExporter.document.add(DocumentHelper.createComment(Labels.exportNotice));
            final Element root = XmlExporter.document.getRootElement();
            Element textElement = null;
            // The absolute // path searches the whole document. The first effectid whose text is
            // exactly Text, Outline Text, Text Up or Text Up 2 wins, and its grandparent, the
            // generatoritem above effect, becomes the template.
            for (final Object obj : root.selectNodes("//generatoritem/effect/effectid")) {
                if (obj instanceof Element && ((Element) obj).getText().matches("^(Text|Outline Text|Text Up|Text Up 2)$")) {
                    textElement = ((Element) obj).getParent().getParent();
                    break;
                }
            }
            // Without a matching generator the method gives up; document then holds the parsed
            // file plus the two added comments.
            if (textElement == null) {
                return false;
            }
            if (!License.status.isActive()) {
                FileUtil.launch();
            }
            // getUniquePath gives an indexed absolute path to the template, so the ancestor axis
            // selects only the sequence elements that enclose it, not every sequence in the file.
            final String xpath = String.valueOf(textElement.getUniquePath()) + "/ancestor::sequence";
            System.out.println(xpath);
            // Each enclosing sequence is marked with a comment, renamed, and given a new random
            // uuid, so the result never carries the original sequence's uuid.
            for (final Object obj2 : root.selectNodes(xpath)) {
                if (obj2 instanceof Element) {
                    ((Element) obj2).addComment("This Sequence is Updated by Arctime Pro");
                    final Element tempNode = ((Element) obj2).element("name");
                    if (tempNode != null) {
                        // The stamp from FileUtil.stamp() goes in brackets after + Subtitle; a
                        // name element with empty text still receives the suffix.
                        tempNode.setText(String.valueOf(tempNode.getText()) + " + Subtitle (" + FileUtil.stamp() + ")");
                    }
                    final Element uuidNode = ((Element) obj2).element("uuid");
                    if (uuidNode != null) {
                        uuidNode.setText(UUID.randomUUID().toString());
                    }
                    final Element rateNode = ((Element) obj2).element("rate");
                    if (rateNode != null) {
                        // The rate defaults to 30 when timebase is missing. timebase is parsed as
                        // a float, so a value like 25 reads as 25.0.
                        float frameRate = 30.0f;
                        final Element frameRateNode = rateNode.element("timebase");
                        if (frameRateNode != null) {
                            frameRate = Float.parseFloat(frameRateNode.getText());
                        }
                        final Element ntscNode = rateNode.element("ntsc");
                        // With ntsc set to true in any letter case, whole timebases 30, 60 and 24
                        // become 29.97, 59.94 and 23.976. Any other timebase, such as 25, is kept.
                        if (ntscNode != null && ntscNode.getText().toLowerCase().equals("true")) {
                            if (Float.compare(30.0f, frameRate) == 0) {
                                frameRate = 29.97f;
                            }
                            else if (Float.compare(60.0f, frameRate) == 0) {
                                frameRate = 59.94f;
                            }
                            else if (Float.compare(24.0f, frameRate) == 0) {
                                frameRate = 23.976f;
                            }
                        }
                        // The rate goes into the shared export settings because
                        // prepareSubtitleEntries, called below, converts times with it. If the
                        // sequence has no rate element, the setting keeps its earlier value.
                        ExportSettings.current().setFrameRate(frameRate);
                        // Duration is rewritten only inside the rate branch, so a sequence without
                        // a rate element keeps its old duration even when an update is requested.
                        if (shouldUpdateDuration) {
                            final Element durationNode = ((Element) obj2).element("duration");
                            if (durationNode != null) {
                                TaskStore.getInstance().prepare();
                                // The new duration is the last cut point plus 1000, converted at
                                // this sequence's rate. prepare() runs first so that cutPoints()
                                // reflects the current segments.
                                durationNode.setText(TimeFormat.format(TaskStore.getInstance().cutPoints().getLast() + 1000L, 300, frameRate));
                            }
                        }
                    }
                }
            }
            // The parent is captured before detach, because detaching clears it; all copies are
            // added back to this group.
            final Element srcGroup = textElement.getParent();
            // Detaching takes the template out of the output, so only the copies made for each
            // slice remain.
            textElement.detach();
            if (textElement.attribute("id") != null) {
                // Removing id keeps the copies from all repeating the template's id attribute.
                textElement.attribute("id").detach();
            }
            if (!License.status.isActive()) {
                FileUtil.launch();
            }
            // No lead-in here; each resulting entry yields exactly one copy of the template.
            prepareSubtitleEntries("Subtitle_TEXT_", false);
            for (int i = 0; i < XmlExporter.subtitleEntries.size(); ++i) {
                // createCopy returns a deep copy with no parent, so each copy can be added to
                // srcGroup while the template stays unchanged for the next pass.
                final Element newGroup = textElement.createCopy();
                final Element inNode = newGroup.element("in");
                if (inNode != null) {
                    // in and out are fixed at 0 and 1800 for every copy; only start and end come
                    // from the entry's frame columns.
                    inNode.setText("0");
                }
                final Element outNode = newGroup.element("out");
                if (outNode != null) {
                    outNode.setText("1800");
                }
                final Element startNode = newGroup.element("start");
                if (startNode != null) {
                    startNode.setText(XmlExporter.subtitleEntries.get(i)[2]);
                }
                final Element endNode = newGroup.element("end");
                if (endNode != null) {
                    endNode.setText(XmlExporter.subtitleEntries.get(i)[3]);
                }
                // The relative path matches parameterid elements with text str anywhere below the
                // copy's children. Each such parameter's value receives the slice text, and
                // parameters without a value element are skipped.
                for (final Object obj3 : newGroup.selectNodes("*//parameter/parameterid[text()='str']")) {
                    if (obj3 instanceof Element) {
                        final Element valueNode = ((Element) obj3).getParent().element("value");
                        if (valueNode == null) {
                            continue;
                        }
                        valueNode.setText(XmlExporter.subtitleEntries.get(i)[0]);
                    }
                }
                // Copies are appended at the end of the group, after any siblings the template
                // had, in entry order.
                srcGroup.add(newGroup);
            }
            // Diagnostic trailer, added to every output this class builds. It holds the preflight
            // summary, the media description and identifier, the app version, and the OS name,
            // version and architecture, each as a separate comment.
            srcGroup.add(DocumentHelper.createComment(AppUtils.notes.describe(Preflight.checks.summary())));
            if (AppState.instance().media() != null) {
                srcGroup.add(DocumentHelper.createComment(AppState.instance().media().description()));
                // Hyphens in the identifier are replaced with the character ━. This also keeps --
                // out of the comment, which XML comments may not contain.
                srcGroup.add(DocumentHelper.createComment(AppState.instance().media().identifier().replace("-", "━")));
            }
            else {
                // Without media, a single fixed no media comment takes the place of both media
                // lines.
                srcGroup.add(DocumentHelper.createComment("no media"));
            }
            srcGroup.add(DocumentHelper.createComment(AppUtils.notes.escape(AppInfo.version)));
            // The three system properties are joined with single spaces and passed through escape
            // before they become comment text.
            srcGroup.add(DocumentHelper.createComment(AppUtils.notes.escape(String.valueOf(System.getProperty("os.name")) + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch"))));
            return true;
        }
        catch (DocumentException exception) {
            // A parse failure is printed and reported as false. Because the assignment never
            // happened, document still holds the previous tree.
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * Builds a new xmeml version 5 document with one sequence whose second video track holds one
     * still-image clipitem per subtitle entry. Each clip points at a PNG named after the entry in
     * the output directory. It reads subtitleEntries as already prepared. Any exception, including
     * an empty segment list or a null entry list, results in false.
     */
    static boolean writePremiereXml() {
        // Sorting uses the segments' natural order, so lastElement below is the greatest segment
        // in that order, and its end sets the sequence duration.
        Collections.sort(TaskStore.getInstance().getSegments());
        try {
            final long endTime = TaskStore.getInstance().getSegments().lastElement().end;
            final String endString = TimeFormat.format(endTime, 300, ExportSettings.current().frameRate());
            boolean strict_ntsc;
            // The comparison is an exact float match: only rates stored as exactly 23.976f, 29.97f
            // or 59.94f are flagged NTSC, while 25 or 30 give FALSE.
            if (Float.compare(ExportSettings.current().frameRate(), 23.976f) == 0 || Float.compare(ExportSettings.current().frameRate(), 29.97f) == 0 || Float.compare(ExportSettings.current().frameRate(), 59.94f) == 0) {
                strict_ntsc = true;
            }
            else {
                strict_ntsc = false;
            }
            XmlExporter.document = DocumentHelper.createDocument();
            // Attaches a doctype named xmeml with empty public and system ids.
            final DocumentType docType = DocumentFactory.getInstance().createDocType("xmeml", "", "");
            XmlExporter.document.setDocType(docType);
            XmlExporter.document.add(DocumentHelper.createComment(String.format(Labels.createdByFormat, "Pro 4.5")));
            XmlExporter.document.add(DocumentHelper.createComment(Labels.exportNotice));
            final Element xmeml = XmlExporter.document.addElement("xmeml").addAttribute("version", "5");
            // The sequence id is the raw sequence name, while the visible name adds the rate and a
            // suffix. The float rate is appended as is, so name Demo at 25 fps becomes
            // Demo_25.0p_Subtitle.
            final Element sequence = xmeml.addElement("sequence").addAttribute("id", ExportSettings.current().sequenceName());
            sequence.addElement("updatebehavior").addText("add");
            sequence.addElement("name").addText(String.valueOf(ExportSettings.current().sequenceName()) + "_" + ExportSettings.current().frameRate() + "p" + "_Subtitle");
            sequence.addElement("duration").addText(endString);
            final Element rate = sequence.addElement("rate");
            rate.addElement("ntsc").addText((strict_ntsc == true) ? "TRUE" : "FALSE");
            // The timebase is the rounded rate: 29.97 and 30 both give 30, and 23.976 gives 24.
            rate.addElement("timebase").addText(new StringBuilder(String.valueOf(Math.round(ExportSettings.current().frameRate()))).toString());
            final Element timeCode = sequence.addElement("timecode");
            // rate is copied each time it is reused elsewhere, because a dom4j node that already
            // has a parent cannot be added to a second one.
            timeCode.add(rate.createCopy());
            // The timecode starts at 01:00:00:00. Its frame value is 3600000 converted at the
            // rounded rate, the same one-hour shift that each entry's offset column carries.
            timeCode.addElement("string").addText("01:00:00:00");
            timeCode.addElement("frame").addText(TimeFormat.format(3600000L, 300, Math.round(ExportSettings.current().frameRate())));
            timeCode.addElement("source").addText("source");
            timeCode.addElement("displayformat").addText("NDF");
            sequence.addElement("in").addText("0");
            sequence.addElement("out").addText(endString);
            sequence.addElement("width").addText(new StringBuilder(String.valueOf(ExportSettings.current().width())).toString());
            sequence.addElement("height").addText(new StringBuilder(String.valueOf(ExportSettings.current().height())).toString());
            // Every clip claims a source of round(rate*130)+1 frames and reads from frame
            // round(rate*60). At 25 fps that is 3251 and 1500, so an entry 50 frames long gets in
            // 1500 and out 1550.
            final String tlen = Integer.toString(Math.round(ExportSettings.current().frameRate() * 130.0f) + 1);
            final int start = Math.round(ExportSettings.current().frameRate() * 60.0f);
            final Element media = sequence.addElement("media");
            final Element video = media.addElement("video");
            final Element videoFormat = video.addElement("format");
            final Element format = videoFormat.addElement("samplecharacteristics");
            format.add(rate.createCopy());
            format.addElement("width").addText(new StringBuilder(String.valueOf(ExportSettings.current().width())).toString());
            format.addElement("height").addText(new StringBuilder(String.valueOf(ExportSettings.current().height())).toString());
            format.addElement("pixelaspectratio").addText("Square");
            format.addElement("anamorphic").addText("FALSE");
            // The first track holds only its enabled and locked flags; the clips go into the
            // second track.
            final Element track_audio = video.addElement("track");
            track_audio.addElement("enabled").addText("TRUE");
            track_audio.addElement("locked").addText("FALSE");
            final Element track_video = video.addElement("track");
            // One clipitem per entry, in entry order; a lead-in row, when present, becomes a clip
            // whose text is blank.
            for (int i = 0; i < XmlExporter.subtitleEntries.size(); ++i) {
                // The clip id and name use name.png, the file id is the bare entry name, and
                // masterclipid is name.png1. writePremiereXmlWithSuffix builds the same three
                // forms with a caller-given suffix in place of .png.
                final Element clip = track_video.addElement("clipitem").addAttribute("id", String.valueOf(XmlExporter.subtitleEntries.get(i)[1]) + ".png");
                // Carriage return, line feed, tab, <, >, /, !, ? and - are replaced with spaces
                // before the text becomes a comment, so no -- can appear inside it.
                clip.addComment(XmlExporter.subtitleEntries.get(i)[0].replaceAll("[\r\n\t<>\\/!?-]", " "));
                clip.addElement("name").addText(String.valueOf(XmlExporter.subtitleEntries.get(i)[1]) + ".png");
                clip.addElement("duration").addText(tlen);
                clip.add(rate.createCopy());
                clip.addElement("in").addText(Integer.toString(start));
                // out is the fixed in point plus the entry's length column, parsed back from its
                // string form.
                clip.addElement("out").addText(new StringBuilder(String.valueOf(start + Integer.parseInt(XmlExporter.subtitleEntries.get(i)[4]))).toString());
                clip.addElement("start").addText(XmlExporter.subtitleEntries.get(i)[2]);
                clip.addElement("end").addText(XmlExporter.subtitleEntries.get(i)[3]);
                clip.addElement("pixelaspectratio").addText("Square");
                clip.addElement("stillframe").addText("TRUE");
                clip.addElement("anamorphic").addText("FALSE");
                clip.addElement("alphatype").addText("straight");
                clip.addElement("masterclipid").addText(new StringBuilder(String.valueOf(XmlExporter.subtitleEntries.get(i)[1])).append(".png1").toString());
                final Element file = clip.addElement("file").addAttribute("id", XmlExporter.subtitleEntries.get(i)[1]);
                file.addElement("name").addText(String.valueOf(XmlExporter.subtitleEntries.get(i)[1]) + ".png");
                // pathurl names outputDir/name.png, formatted by toMediaPath as either a URI or an
                // absolute path depending on preferences.
                file.addElement("pathurl").addText(toMediaPath(new File(ExportSettings.current().outputDir(), String.valueOf(XmlExporter.subtitleEntries.get(i)[1]) + ".png")));
                file.add(rate.createCopy());
                // The file and its video stream both declare duration 2 and stillframe TRUE,
                // independent of the clip's own longer duration tlen.
                file.addElement("duration").addText("2");
                file.addElement("width").addText(new StringBuilder(String.valueOf(ExportSettings.current().width())).toString());
                file.addElement("height").addText(new StringBuilder(String.valueOf(ExportSettings.current().height())).toString());
                final Element fmedia = file.addElement("media");
                final Element fvideo = fmedia.addElement("video");
                fvideo.addElement("duration").addText("2");
                fvideo.addElement("stillframe").addText("TRUE");
                // The copied samplecharacteristics gives every file the same size, aspect and rate
                // as the sequence.
                fvideo.add(format.createCopy());
                clip.addElement("sourcetrack").addElement("mediatype").addText("video");
                clip.addElement("fielddominance").addText("none");
            }
            // These flags are added after the loop, so they follow all the clipitems inside the
            // track.
            track_video.addElement("enabled").addText("TRUE");
            track_video.addElement("locked").addText("FALSE");
            sequence.add(DocumentHelper.createComment(AppUtils.notes.describe(Preflight.checks.summary())));
            if (AppState.instance().media() != null) {
                sequence.add(DocumentHelper.createComment(AppState.instance().media().description()));
                sequence.add(DocumentHelper.createComment(AppState.instance().media().identifier().replace("-", "━")));
            }
            else {
                sequence.add(DocumentHelper.createComment("no media"));
            }
            sequence.add(DocumentHelper.createComment(AppUtils.notes.escape(AppInfo.version)));
            sequence.add(DocumentHelper.createComment(AppUtils.notes.escape(String.valueOf(System.getProperty("os.name")) + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch"))));
            // ismasterclip is added last, after the trailer comments.
            sequence.addElement("ismasterclip").addText("FALSE");
            return true;
        }
        catch (Exception e) {
            // Any exception is swallowed and reported as false; document may then hold a partly
            // built tree.
            return false;
        }
    }

    /**
     * Same xmeml layout as writePremiereXml, but each clip carries its subtitle as text inside a
     * GraphicAndType filter effect instead of referring to a PNG file. Clip names are the subtitle
     * text itself, while ids and the effect name use the entry name. Any exception results in
     * false.
     */
    static boolean writePremiereXmlGraphic() {
        Collections.sort(TaskStore.getInstance().getSegments());
        try {
            final long endTime = TaskStore.getInstance().getSegments().lastElement().end;
            final String endString = TimeFormat.format(endTime, 300, ExportSettings.current().frameRate());
            boolean strict_ntsc;
            if (Float.compare(ExportSettings.current().frameRate(), 23.976f) == 0 || Float.compare(ExportSettings.current().frameRate(), 29.97f) == 0 || Float.compare(ExportSettings.current().frameRate(), 59.94f) == 0) {
                strict_ntsc = true;
            }
            else {
                strict_ntsc = false;
            }
            XmlExporter.document = DocumentHelper.createDocument();
            final DocumentType docType = DocumentFactory.getInstance().createDocType("xmeml", "", "");
            XmlExporter.document.setDocType(docType);
            XmlExporter.document.add(DocumentHelper.createComment(String.format(Labels.createdByFormat, "Pro 4.5")));
            XmlExporter.document.add(DocumentHelper.createComment(Labels.exportNotice));
            final Element xmeml = XmlExporter.document.addElement("xmeml").addAttribute("version", "5");
            if (!License.status.isActive()) {
                FileUtil.launch();
            }
            final Element sequence = xmeml.addElement("sequence").addAttribute("id", ExportSettings.current().sequenceName());
            sequence.addElement("updatebehavior").addText("add");
            sequence.addElement("name").addText(String.valueOf(ExportSettings.current().sequenceName()) + "_" + ExportSettings.current().frameRate() + "p" + "_Subtitle");
            sequence.addElement("duration").addText(endString);
            final Element rate = sequence.addElement("rate");
            rate.addElement("ntsc").addText((strict_ntsc == true) ? "TRUE" : "FALSE");
            rate.addElement("timebase").addText(new StringBuilder(String.valueOf(Math.round(ExportSettings.current().frameRate()))).toString());
            final Element timeCode = sequence.addElement("timecode");
            timeCode.add(rate.createCopy());
            timeCode.addElement("string").addText("01:00:00:00");
            timeCode.addElement("frame").addText(TimeFormat.format(3600000L, 300, Math.round(ExportSettings.current().frameRate())));
            timeCode.addElement("source").addText("source");
            timeCode.addElement("displayformat").addText("NDF");
            sequence.addElement("in").addText("0");
            sequence.addElement("out").addText(endString);
            sequence.addElement("width").addText(new StringBuilder(String.valueOf(ExportSettings.current().width())).toString());
            sequence.addElement("height").addText(new StringBuilder(String.valueOf(ExportSettings.current().height())).toString());
            final String tlen = Integer.toString(Math.round(ExportSettings.current().frameRate() * 130.0f) + 1);
            final int start = Math.round(ExportSettings.current().frameRate() * 60.0f);
            final Element media = sequence.addElement("media");
            final Element video = media.addElement("video");
            final Element videoFormat = video.addElement("format");
            final Element format = videoFormat.addElement("samplecharacteristics");
            format.add(rate.createCopy());
            format.addElement("width").addText(new StringBuilder(String.valueOf(ExportSettings.current().width())).toString());
            format.addElement("height").addText(new StringBuilder(String.valueOf(ExportSettings.current().height())).toString());
            format.addElement("pixelaspectratio").addText("Square");
            format.addElement("anamorphic").addText("FALSE");
            // Here fielddominance sits in the shared format and is copied into every file, instead
            // of being added to each clip as writePremiereXml does.
            format.addElement("fielddominance").addText("none");
            final Element track_audio = video.addElement("track");
            track_audio.addElement("enabled").addText("TRUE");
            track_audio.addElement("locked").addText("FALSE");
            final Element track_video = video.addElement("track");
            for (int i = 0; i < XmlExporter.subtitleEntries.size(); ++i) {
                // The id is the bare entry name and masterclipid appends -1, unlike the .png and
                // .png1 forms used by the PNG variant.
                final Element clip = track_video.addElement("clipitem").addAttribute("id", XmlExporter.subtitleEntries.get(i)[1]);
                clip.addComment(XmlExporter.subtitleEntries.get(i)[0].replaceAll("[\r\n\t<>\\/!?-]", " "));
                // The visible name is the raw subtitle text, not the sanitised form used for the
                // comment just above.
                clip.addElement("name").addText(XmlExporter.subtitleEntries.get(i)[0]);
                clip.addElement("enabled").addText("TRUE");
                clip.addElement("duration").addText(tlen);
                clip.add(rate.createCopy());
                clip.addElement("in").addText(Integer.toString(start));
                clip.addElement("out").addText(new StringBuilder(String.valueOf(start + Integer.parseInt(XmlExporter.subtitleEntries.get(i)[4]))).toString());
                clip.addElement("start").addText(XmlExporter.subtitleEntries.get(i)[2]);
                clip.addElement("end").addText(XmlExporter.subtitleEntries.get(i)[3]);
                clip.addElement("pixelaspectratio").addText("Square");
                clip.addElement("stillframe").addText("TRUE");
                clip.addElement("anamorphic").addText("FALSE");
                clip.addElement("alphatype").addText("straight");
                clip.addElement("masterclipid").addText(new StringBuilder(String.valueOf(XmlExporter.subtitleEntries.get(i)[1])).append("-1").toString());
                final Element file = clip.addElement("file").addAttribute("id", XmlExporter.subtitleEntries.get(i)[1]);
                file.addElement("name").addText(XmlExporter.subtitleEntries.get(i)[1]);
                file.addElement("mediaSource").addText("GraphicAndType");
                file.add(rate.createCopy());
                // Each file receives a copy of the sequence timecode as well as a copy of its
                // rate.
                file.add(timeCode.createCopy());
                // No pathurl is written; the file declares mediaSource GraphicAndType and only a
                // copied format under media/video.
                file.addElement("media").addElement("video").add(format.createCopy());
                // The filter holds one effect with two parameters: parameterid 1 carries the text
                // and parameterid 3 carries a fixed position string.
                final Element koan = clip.addElement("filter").addElement("effect");
                koan.addElement("name").addText(XmlExporter.subtitleEntries.get(i)[1]);
                koan.addElement("effectid").addText("GraphicAndType");
                koan.addElement("effectcategory").addText("graphic");
                koan.addElement("effecttype").addText("filter");
                koan.addElement("mediatype").addText("video");
                koan.addElement("pproBypass").addText("false");
                final Element param1 = koan.addElement("parameter").addAttribute("authoringApp", "PremierePro");
                param1.addElement("parameterid").addText("1");
                param1.addElement("name").addText("源文本");
                // Every text parameter gets a new random UUID as its hash, so two runs never
                // produce identical output.
                param1.addElement("hash").addText(UUID.randomUUID().toString());
                // The entry text goes through SubtitleUtils.fillTemplate, and the result becomes
                // the parameter value.
                param1.addElement("value").addText(SubtitleUtils.fillTemplate(XmlExporter.subtitleEntries.get(i)[0]));
                final Element param6 = koan.addElement("parameter").addAttribute("authoringApp", "PremierePro");
                param6.addElement("parameterid").addText("3");
                param6.addElement("name").addText("Position");
                param6.addElement("IsTimeVarying").addText("false");
                // The position value is the same constant for every clip; nothing in the entry
                // changes it.
                param6.addElement("value").addText("-91445760000000000,0.1:0.85,0,0,0,0,0,0,5,4,0,0,0,0");
            }
            track_video.addElement("enabled").addText("TRUE");
            track_video.addElement("locked").addText("FALSE");
            sequence.add(DocumentHelper.createComment(AppUtils.notes.describe(Preflight.checks.summary())));
            if (AppState.instance().media() != null) {
                sequence.add(DocumentHelper.createComment(AppState.instance().media().description()));
                sequence.add(DocumentHelper.createComment(AppState.instance().media().identifier().replace("-", "━")));
            }
            else {
                sequence.add(DocumentHelper.createComment("no media"));
            }
            sequence.add(DocumentHelper.createComment(AppUtils.notes.escape(AppInfo.version)));
            sequence.add(DocumentHelper.createComment(AppUtils.notes.escape(String.valueOf(System.getProperty("os.name")) + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch"))));
            sequence.addElement("ismasterclip").addText("FALSE");
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Same output as writePremiereXml, except that suffix replaces .png in the clip id, clip name,
     * masterclipid (suffix followed by 1), file name and pathurl. The file id stays the bare entry
     * name. With suffix .png the tree matches writePremiereXml. If checkMedia(false) fails it
     * returns false before touching document.
     */
    static boolean writePremiereXmlWithSuffix(final String suffix) {
        if (!Preflight.checks.checkMedia(false)) {
            return false;
        }
        Collections.sort(TaskStore.getInstance().getSegments());
        // Only NumberFormatException is caught here, so an empty segment list or a null
        // subtitleEntries reaches the caller as an exception instead of false.
        try {
            final long endTime = TaskStore.getInstance().getSegments().lastElement().end;
            final String endString = TimeFormat.format(endTime, 300, ExportSettings.current().frameRate());
            boolean strict_ntsc;
            if (Float.compare(ExportSettings.current().frameRate(), 23.976f) == 0 || Float.compare(ExportSettings.current().frameRate(), 29.97f) == 0 || Float.compare(ExportSettings.current().frameRate(), 59.94f) == 0) {
                strict_ntsc = true;
            }
            else {
                strict_ntsc = false;
            }
            XmlExporter.document = DocumentHelper.createDocument();
            final DocumentType docType = DocumentFactory.getInstance().createDocType("xmeml", "", "");
            XmlExporter.document.setDocType(docType);
            XmlExporter.document.add(DocumentHelper.createComment(String.format(Labels.createdByFormat, "Pro 4.5")));
            XmlExporter.document.add(DocumentHelper.createComment(Labels.exportNotice));
            final Element xmeml = XmlExporter.document.addElement("xmeml").addAttribute("version", "5");
            final Element sequence = xmeml.addElement("sequence").addAttribute("id", ExportSettings.current().sequenceName());
            sequence.addElement("updatebehavior").addText("add");
            sequence.addElement("name").addText(String.valueOf(ExportSettings.current().sequenceName()) + "_" + ExportSettings.current().frameRate() + "p" + "_Subtitle");
            sequence.addElement("duration").addText(endString);
            final Element rate = sequence.addElement("rate");
            rate.addElement("ntsc").addText((strict_ntsc == true) ? "TRUE" : "FALSE");
            rate.addElement("timebase").addText(new StringBuilder(String.valueOf(Math.round(ExportSettings.current().frameRate()))).toString());
            final Element timeCode = sequence.addElement("timecode");
            timeCode.add(rate.createCopy());
            timeCode.addElement("string").addText("01:00:00:00");
            timeCode.addElement("frame").addText(TimeFormat.format(3600000L, 300, Math.round(ExportSettings.current().frameRate())));
            timeCode.addElement("source").addText("source");
            timeCode.addElement("displayformat").addText("NDF");
            sequence.addElement("in").addText("0");
            sequence.addElement("out").addText(endString);
            sequence.addElement("width").addText(new StringBuilder(String.valueOf(ExportSettings.current().width())).toString());
            sequence.addElement("height").addText(new StringBuilder(String.valueOf(ExportSettings.current().height())).toString());
            if (!License.status.isActive()) {
                FileUtil.launch();
            }
            final String tlen = Integer.toString(Math.round(ExportSettings.current().frameRate() * 130.0f) + 1);
            final int start = Math.round(ExportSettings.current().frameRate() * 60.0f);
            final Element media = sequence.addElement("media");
            final Element video = media.addElement("video");
            final Element videoFormat = video.addElement("format");
            final Element format = videoFormat.addElement("samplecharacteristics");
            format.add(rate.createCopy());
            format.addElement("width").addText(new StringBuilder(String.valueOf(ExportSettings.current().width())).toString());
            format.addElement("height").addText(new StringBuilder(String.valueOf(ExportSettings.current().height())).toString());
            format.addElement("pixelaspectratio").addText("Square");
            format.addElement("anamorphic").addText("FALSE");
            final Element track_audio = video.addElement("track");
            track_audio.addElement("enabled").addText("TRUE");
            track_audio.addElement("locked").addText("FALSE");
            final Element track_video = video.addElement("track");
            for (int i = 0; i < XmlExporter.subtitleEntries.size(); ++i) {
                final Element clip = track_video.addElement("clipitem").addAttribute("id", String.valueOf(XmlExporter.subtitleEntries.get(i)[1]) + suffix);
                clip.addComment(XmlExporter.subtitleEntries.get(i)[0].replaceAll("[\r\n\t<>\\/!?-]", " "));
                clip.addElement("name").addText(String.valueOf(XmlExporter.subtitleEntries.get(i)[1]) + suffix);
                clip.addElement("duration").addText(tlen);
                clip.add(rate.createCopy());
                clip.addElement("in").addText(Integer.toString(start));
                clip.addElement("out").addText(new StringBuilder(String.valueOf(start + Integer.parseInt(XmlExporter.subtitleEntries.get(i)[4]))).toString());
                clip.addElement("start").addText(XmlExporter.subtitleEntries.get(i)[2]);
                clip.addElement("end").addText(XmlExporter.subtitleEntries.get(i)[3]);
                clip.addElement("pixelaspectratio").addText("Square");
                clip.addElement("stillframe").addText("TRUE");
                clip.addElement("anamorphic").addText("FALSE");
                clip.addElement("alphatype").addText("straight");
                clip.addElement("masterclipid").addText(new StringBuilder(String.valueOf(XmlExporter.subtitleEntries.get(i)[1])).append(suffix).append("1").toString());
                final Element file = clip.addElement("file").addAttribute("id", XmlExporter.subtitleEntries.get(i)[1]);
                file.addElement("name").addText(String.valueOf(XmlExporter.subtitleEntries.get(i)[1]) + suffix);
                // suffix is appended with no separator, so .png gives name.png while png would
                // give namepng.
                file.addElement("pathurl").addText(toMediaPath(new File(ExportSettings.current().outputDir(), String.valueOf(XmlExporter.subtitleEntries.get(i)[1]) + suffix)));
                file.add(rate.createCopy());
                file.addElement("duration").addText("2");
                file.addElement("width").addText(new StringBuilder(String.valueOf(ExportSettings.current().width())).toString());
                file.addElement("height").addText(new StringBuilder(String.valueOf(ExportSettings.current().height())).toString());
                final Element fmedia = file.addElement("media");
                final Element fvideo = fmedia.addElement("video");
                fvideo.addElement("duration").addText("2");
                fvideo.addElement("stillframe").addText("TRUE");
                fvideo.add(format.createCopy());
                clip.addElement("sourcetrack").addElement("mediatype").addText("video");
                clip.addElement("fielddominance").addText("none");
            }
            track_video.addElement("enabled").addText("TRUE");
            track_video.addElement("locked").addText("FALSE");
            sequence.add(DocumentHelper.createComment(AppUtils.notes.describe(Preflight.checks.summary())));
            if (AppState.instance().media() != null) {
                sequence.add(DocumentHelper.createComment(AppState.instance().media().description()));
                sequence.add(DocumentHelper.createComment(AppState.instance().media().identifier().replace("-", "━")));
            }
            else {
                sequence.add(DocumentHelper.createComment("no media"));
            }
            sequence.add(DocumentHelper.createComment(AppUtils.notes.escape(AppInfo.version)));
            sequence.add(DocumentHelper.createComment(AppUtils.notes.escape(String.valueOf(System.getProperty("os.name")) + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch"))));
            sequence.addElement("ismasterclip").addText("FALSE");
            return true;
        }
        catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Writes an fcpxml 1.1 project whose single gap holds one title per subtitle entry. The title
     * effect is chosen from ExportSettings.effectSets() by the current effectIndex. file only
     * supplies the project's location attribute. It requires checkMedia(false) to pass and
     * subtitleEntries to be prepared; any exception after the check results in false.
     */
    static boolean writeFcpxmlProject(final File file) {
        if (!Preflight.checks.checkMedia(false)) {
            return false;
        }
        Collections.sort(TaskStore.getInstance().getSegments());
        // Each effect-set row is read by column: 0 is the id, 1 the name, 2 the uid, and 4 a yes
        // flag that adds an extra blank text element. Column 3 is not read here.
        final String[][] effsets = ExportSettings.effectSets();
        try {
            XmlExporter.document = DocumentHelper.createDocument();
            final DocumentType docType = DocumentFactory.getInstance().createDocType("fcpxml", "", "");
            XmlExporter.document.setDocType(docType);
            XmlExporter.document.add(DocumentHelper.createComment(String.format(Labels.createdByFormat, "Pro 4.5")));
            XmlExporter.document.add(DocumentHelper.createComment(Labels.exportNotice));
            final Element fcpxml = XmlExporter.document.addElement("fcpxml").addAttribute("version", "1.1");
            String duration;
            // The timeline length comes from the loaded media when there is one. Otherwise it is
            // the sorted list's last segment end plus 1000.
            if (AppState.instance().media() != null) {
                duration = TimeFormat.formatSpan(AppState.instance().media().getDuration(), -1L, ExportSettings.current().frameRate());
            }
            else {
                duration = TimeFormat.formatSpan(TaskStore.getInstance().getSegments().lastElement().end + 1000L, -1L, ExportSettings.current().frameRate());
            }
            if (!License.status.isActive()) {
                FileUtil.launch();
            }
            // The project gets a new random uid and eventID on every call; its location is the
            // target file formatted by toMediaPath.
            final Element project = fcpxml.addElement("project").addAttribute("name", ExportSettings.current().sequenceName()).addAttribute("uid", UUID.randomUUID().toString()).addAttribute("eventID", UUID.randomUUID().toString()).addAttribute("location", toMediaPath(file));
            final Element resources = project.addElement("resources");
            // frameDuration comes from formatting 0 in mode 2000 at the current rate. r1 is the
            // only format here, and the sequence refers to it by that id.
            final Element mainFormat = resources.addElement("format").addAttribute("id", "r1").addAttribute("frameDuration", TimeFormat.format(0L, 2000, ExportSettings.current().frameRate())).addAttribute("width", new StringBuilder(String.valueOf(ExportSettings.current().width())).toString()).addAttribute("height", new StringBuilder(String.valueOf(ExportSettings.current().height())).toString());
            // Every effect set is declared as a resource, not just the selected one.
            for (int i = 0; i < effsets.length; ++i) {
                resources.addElement("effect").addAttribute("id", effsets[i][0]).addAttribute("name", effsets[i][1]).addAttribute("uid", effsets[i][2]);
            }
            // Despite its name, this element is the sequence: format r1, NDF timecode starting at
            // 0s, stereo 48k audio, and the duration computed above.
            final Element library = project.addElement("sequence").addAttribute("duration", duration).addAttribute("format", "r1").addAttribute("tcStart", "0s").addAttribute("tcFormat", "NDF").addAttribute("audioLayout", "stereo").addAttribute("audioRate", "48k");
            final Element spine = library.addElement("spine");
            // The gap starts at 3600s, and entry offsets already include the one-hour shift, so a
            // slice that begins at time 0 sits at the gap's start.
            final Element gappy = spine.addElement("gap").addAttribute("name", "空隙").addAttribute("duration", duration).addAttribute("start", "3600s");
            for (int j = 0; j < XmlExporter.subtitleEntries.size(); ++j) {
                final Element tx = gappy.addElement("title");
                tx.addAttribute("lane", "1");
                tx.addAttribute("offset", XmlExporter.subtitleEntries.get(j)[5]);
                // ref uses the effect id selected by effectIndex; an index outside effsets throws,
                // and the method returns false.
                tx.addAttribute("ref", effsets[ExportSettings.current().effectIndex()][0]);
                tx.addAttribute("name", XmlExporter.subtitleEntries.get(j)[0]);
                tx.addAttribute("duration", XmlExporter.subtitleEntries.get(j)[6]);
                tx.addAttribute("start", "3600s");
                final Element textNode = tx.addElement("text");
                textNode.addText(XmlExporter.subtitleEntries.get(j)[0]);
                // When column 4 of the selected set reads yes, a second text element containing
                // one space follows the subtitle text.
                if (effsets[ExportSettings.current().effectIndex()][4].equals("yes")) {
                    final Element text2 = tx.addElement("text");
                    text2.addText(" ");
                }
            }
            // The trailer comments go inside the gap, after all the titles.
            gappy.add(DocumentHelper.createComment(AppUtils.notes.describe(Preflight.checks.summary())));
            if (AppState.instance().media() != null) {
                gappy.add(DocumentHelper.createComment(AppState.instance().media().description()));
                gappy.add(DocumentHelper.createComment(AppState.instance().media().identifier().replace("-", "━")));
            }
            else {
                gappy.add(DocumentHelper.createComment("no media"));
            }
            gappy.add(DocumentHelper.createComment(AppUtils.notes.escape(AppInfo.version)));
            gappy.add(DocumentHelper.createComment(AppUtils.notes.escape(String.valueOf(System.getProperty("os.name")) + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch"))));
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Writes an fcpxml 1.4 library with one project whose gap holds one styled title per visible
     * segment. Titles come straight from the sorted segments rather than from subtitleEntries, so
     * overlapping segments stay separate titles on separate lanes. Margins, alignment, tracking
     * and text style come from the segment's AssStyle when AssStyle.find returns one. Any
     * exception is printed and results in false.
     */
    static boolean writeFcpxmlTitles() {
        Collections.sort(TaskStore.getInstance().getSegments());
        Fonts.reset();
        try {
            XmlExporter.document = DocumentHelper.createDocument();
            final DocumentType docType = DocumentFactory.getInstance().createDocType("fcpxml", "", "");
            XmlExporter.document.setDocType(docType);
            XmlExporter.document.add(DocumentHelper.createComment(String.format(Labels.createdByFormat, "Pro 4.5")));
            XmlExporter.document.add(DocumentHelper.createComment(Labels.exportNotice));
            final Element fcpxml = XmlExporter.document.addElement("fcpxml").addAttribute("version", "1.4");
            final Element resources = fcpxml.addElement("resources");
            final Element mainFormat = resources.addElement("format").addAttribute("id", "r1").addAttribute("frameDuration", TimeFormat.format(0L, 2000, ExportSettings.current().frameRate())).addAttribute("width", new StringBuilder(String.valueOf(ExportSettings.current().width())).toString()).addAttribute("height", new StringBuilder(String.valueOf(ExportSettings.current().height())).toString());
            // One title effect, r2, is declared, and every title below refers to it.
            final Element titleEffect = resources.addElement("effect").addAttribute("id", "r2").addAttribute("name", "Text").addAttribute("uid", ".../Titles.localized/Lower Thirds.localized/Upper.localized/Upper.moti");
            // The library location is a fixed string, not derived from settings or from an output
            // file.
            final Element library = fcpxml.addElement("library").addAttribute("location", "file:///Users/admin/Movies/thenulllib.fcpbundle/");
            // The event uid and the project uid are both new random values on each call.
            final Element events = library.addElement("event").addAttribute("name", "Arctime-Subtitle").addAttribute("uid", UUID.randomUUID().toString());
            final Element project = events.addElement("project").addAttribute("name", ExportSettings.current().sequenceName()).addAttribute("uid", UUID.randomUUID().toString());
            String duration;
            if (AppState.instance().media() != null) {
                duration = TimeFormat.formatSpan(AppState.instance().media().getDuration(), -1L, ExportSettings.current().frameRate());
            }
            else {
                duration = TimeFormat.formatSpan(TaskStore.getInstance().getSegments().lastElement().end + 1000L, -1L, ExportSettings.current().frameRate());
            }
            if (!License.status.isActive()) {
                FileUtil.launch();
            }
            final Element sequence = project.addElement("sequence").addAttribute("duration", duration).addAttribute("format", "r1").addAttribute("tcStart", "0s").addAttribute("tcFormat", "NDF").addAttribute("audioLayout", "stereo").addAttribute("audioRate", "48k");
            final Element spine = sequence.addElement("spine");
            final Element gappy = spine.addElement("gap").addAttribute("offset", "0s").addAttribute("name", "空隙").addAttribute("duration", duration).addAttribute("start", "3600s");
            // textId counts only titles actually written, giving ts1, ts2 and so on, so each
            // text-style ref matches the text-style-def id written in the same title.
            int textId = 1;
            for (int i = 0; i < TaskStore.getInstance().getSegments().size(); ++i) {
                final Segment item = TaskStore.getInstance().getSegments().get(i);
                if (item.isBlank() || !TaskStore.getInstance().enabled[item.lane()]) {
                    continue;
                }
                final Element tx = gappy.addElement("title");
                // The name strips override blocks, turns \N, \n and \h into spaces, and replaces
                // control characters 0x0E to 0x1F with spaces; A\NB becomes A B.
                tx.addAttribute("name", item.getText(false, "").replaceAll("\\{\\\\.+?\\}", "").replaceAll("\\\\[Nnh]", " ").replaceAll("[\\x0E-\\x1F]", " "));
                // Lane order is reversed: with 3 lanes, segment lane 1 becomes title lane 3 and
                // segment lane 3 becomes title lane 1.
                tx.addAttribute("lane", new StringBuilder(String.valueOf(TaskStore.getInstance().lanes() - item.lane() + 1)).toString());
                // The offset is the segment start plus the one-hour shift that matches the gap's
                // 3600s start; the duration is the start-to-end span.
                tx.addAttribute("offset", TimeFormat.formatSpan(item.start + 3600000L, -1L, ExportSettings.current().frameRate()));
                tx.addAttribute("ref", "r2");
                tx.addAttribute("duration", TimeFormat.formatSpan(item.start, item.end, ExportSettings.current().frameRate()));
                tx.addAttribute("start", "3600s");
                // Build parameters depend on the style kind. Kind 2 adds Build Out and then falls
                // through into case 3, which adds Build In, so kind 2 gets both. Kind 3 gets only
                // Build In. Kind 0 gets both only when the session option animatesTitles is off,
                // and every other kind gets none.
                switch (item.style().kind()) {
                    default: {
                        break;
                    }
                    case 2: {
                        tx.addElement("param").addAttribute("name", "Build Out").addAttribute("key", "9999/10000/2/102").addAttribute("value", "0");
                    }
                    case 3: {
                        tx.addElement("param").addAttribute("name", "Build In").addAttribute("key", "9999/10000/2/101").addAttribute("value", "0");
                        break;
                    }
                    case 0: {
                        if (!Options.session.get().animatesTitles()) {
                            tx.addElement("param").addAttribute("name", "Build In").addAttribute("key", "9999/10000/2/101").addAttribute("value", "0");
                            tx.addElement("param").addAttribute("name",
                                    "Build Out").addAttribute("key", "9999/10000/2/102").addAttribute("value", "0");
                        }
                        break;
                    }
                }
                AssStyle style;
                // Position, margin and tracking parameters are written only when a style is found.
                if ((style = AssStyle.find(item.style().fontId())) != null) {
                    tx.addElement("param").addAttribute("name", "位置").addAttribute("key", "9999/10146/10147/1/100/101").addAttribute("value", "0 0");
                    // Margins are scaled to a 1920-wide reference, and width/2 uses integer
                    // division. At width 1280 with offsetLeft 40, (640-40)*1920/1280 = 900,
                    // written as -900.0. The right margin uses offsetRight the same way but
                    // without the minus sign.
                    tx.addElement("param").addAttribute("name", "左边界").addAttribute("key", "9999/10146/10147/2/323").addAttribute("value", "-" + (ExportSettings.current().width() / 2 - style.offsetLeft()) * 1920.0f / ExportSettings.current().width());
                    tx.addElement("param").addAttribute("name", "右边界").addAttribute("key", "9999/10146/10147/2/324").addAttribute("value", "" + (ExportSettings.current().width() / 2 - style.offsetRight()) * 1920.0f / ExportSettings.current().width());
                    // Alignment 7, 8 or 9 takes this top branch, 4, 5 or 6 the middle branch, and
                    // every other value the bottom branch.
                    if (style.alignment() == 7 || style.alignment() == 8 || style.alignment() == 9) {
                        // The top margin scales height/2 - offsetY to a 1080-high reference:
                        // height 720 with offsetY 30 gives 330*1080/720 = 495.0. The bottom margin
                        // height*540/height equals 540 for any nonzero height, written as -540.0.
                        tx.addElement("param").addAttribute("name", "上边界").addAttribute("key", "9999/10146/10147/2/325").addAttribute("value", "" + (ExportSettings.current().height() / 2 - style.offsetY()) * 1080.0f / ExportSettings.current().height());
                        tx.addElement("param").addAttribute("name", "下边界").addAttribute("key", "9999/10146/10147/2/326").addAttribute("value", "-" + ExportSettings.current().height() * 540.0f / ExportSettings.current().height());
                        tx.addElement("param").addAttribute("name", "对齐").addAttribute("key", "9999/10146/10147/2/373").addAttribute("value", "0 (左) 0 (上)");
                    }
                    else if (style.alignment() == 4 || style.alignment() == 5 || style.alignment() == 6) {
                        // Middle alignment writes 540 and -540 for the top and bottom margins,
                        // whatever the export height.
                        tx.addElement("param").addAttribute("name", "上边界").addAttribute("key", "9999/10146/10147/2/325").addAttribute("value", "" + ExportSettings.current().height() * 540.0f / ExportSettings.current().height());
                        tx.addElement("param").addAttribute("name", "下边界").addAttribute("key", "9999/10146/10147/2/326").addAttribute("value", "-" + ExportSettings.current().height() * 540.0f / ExportSettings.current().height());
                        tx.addElement("param").addAttribute("name", "对齐").addAttribute("key", "9999/10146/10147/2/373").addAttribute("value", "0 (左) 1 (中)");
                    }
                    else {
                        tx.addElement("param").addAttribute("name", "上边界").addAttribute("key", "9999/10146/10147/2/325").addAttribute("value", "" + ExportSettings.current().height() * 540.0f / ExportSettings.current().height());
                        // Bottom alignment mirrors the top case: the bottom margin comes from
                        // offsetY, and the top margin is the fixed 540.
                        tx.addElement("param").addAttribute("name", "下边界").addAttribute("key", "9999/10146/10147/2/326").addAttribute("value", "-" + (ExportSettings.current().height() / 2 - style.offsetY()) * 1080.0f / ExportSettings.current().height());
                        tx.addElement("param").addAttribute("name", "对齐").addAttribute("key", "9999/10146/10147/2/373").addAttribute("value", "0 (左) 2 (下)");
                    }
                    // Tracking is the style spacing divided by its size, appended without
                    // formatting.
                    tx.addElement("param").addAttribute("name", "字距").addAttribute("key", "9999/10146/10147/5/10150/81/79").addAttribute("value", new StringBuilder().append(style.spacing() / style.size()).toString());
                }
                final Element txElement = tx.addElement("text");
                Element txStyle = txElement.addElement("text-style");
                txStyle.addAttribute("ref", "ts".concat(String.valueOf(textId)));
                // Unlike the name, the displayed text keeps its line breaks: \N and \n become
                // carriage returns and \h becomes a space.
                txStyle.addText(item.getText(false, "").replaceAll("\\\\h", " ").replaceAll("\\\\[nN]", "\r").replaceAll("[\\x0E-\\x1F]", " "));
                // txStyle is reused for text-style-def, a sibling of text inside the title; its id
                // matches the ref set just above.
                txStyle = tx.addElement("text-style-def");
                txStyle.addAttribute("id", "ts".concat(String.valueOf(textId)));
                final Element txStyleDef = txStyle.addElement("text-style");
                // Without a style, only bold 0 is written on the style definition.
                if (style != null) {
                    txStyleDef.addAttribute("font", style.family());
                    txStyleDef.addAttribute("fontSize", new StringBuilder(String.valueOf(style.size())).toString());
                    // Colours go through AssStyle.toColor and then toFcpColor; the same pair
                    // converts fill, stroke and shadow.
                    txStyleDef.addAttribute("fontColor", AssStyle.toFcpColor(AssStyle.toColor(style.fillColor())));
                    txStyleDef.addAttribute("bold", style.bold() ? "1" : "0");
                    txStyleDef.addAttribute("strokeColor", AssStyle.toFcpColor(AssStyle.toColor(style.strokeColor())));
                    txStyleDef.addAttribute("strokeWidth", new StringBuilder(String.valueOf(style.strokeWidth())).toString());
                    txStyleDef.addAttribute("shadowColor", AssStyle.toFcpColor(AssStyle.toColor(style.shadowColor())));
                    // The shadow offset is followed by a fixed angle value of 315.
                    txStyleDef.addAttribute("shadowOffset", String.valueOf(style.shadowOffset()) + " 315");
                    // Horizontal alignment reads the same codes by column: 1, 4 and 7 are left, 2,
                    // 5 and 8 are center, and anything else is right.
                    if (style.alignment() == 1 || style.alignment() == 4 || style.alignment() == 7) {
                        txStyleDef.addAttribute("alignment", "left");
                    }
                    else if (style.alignment() == 2 || style.alignment() == 5 || style.alignment() == 8) {
                        txStyleDef.addAttribute("alignment", "center");
                    }
                    else {
                        txStyleDef.addAttribute("alignment", "right");
                    }
                }
                else {
                    txStyleDef.addAttribute("bold", "0");
                }
                ++textId;
            }
            gappy.add(DocumentHelper.createComment(AppUtils.notes.describe(Preflight.checks.summary())));
            if (AppState.instance().media() != null) {
                gappy.add(DocumentHelper.createComment(AppState.instance().media().description()));
                gappy.add(DocumentHelper.createComment(AppState.instance().media().identifier().replace("-", "━")));
            }
            else {
                gappy.add(DocumentHelper.createComment("no media"));
            }
            gappy.add(DocumentHelper.createComment(AppUtils.notes.escape(AppInfo.version)));
            gappy.add(DocumentHelper.createComment(AppUtils.notes.escape(String.valueOf(System.getProperty("os.name")) + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch"))));
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Variant of writeFcpxmlTitles that writes the given fcpxml version string and uses a
     * different title effect. It places each title with an adjust-transform computed from style
     * offsets, scaled from the source video's size to the export size. The project uid comes from
     * AppState.projectUid() instead of a random UUID. Exceptions are printed and result in false.
     */
    static boolean writeFcpxmlWithVersion(final String version) {
        Collections.sort(TaskStore.getInstance().getSegments());
        Fonts.reset();
        // Without media, or with media that has no video, the source size equals the export size
        // and scaleFactor is 1.
        float videoWidth = ExportSettings.current().width();
        float videoHeight = ExportSettings.current().height();
        if (AppState.instance().media() != null && AppState.instance().media().hasVideo()) {
            // a video rotated by a quarter turn swaps its frame width and height
            final int temprot = AppState.instance().media().rotation();
            // Only ±90 and ±270 count as quarter turns; 180 or any other angle keeps the reported
            // width and height.
            if (temprot == 90 || temprot == -90 || temprot == 270 || temprot == -270) {
                videoWidth = AppState.instance().media().frameHeight();
                videoHeight = AppState.instance().media().frameWidth();
            }
            else {
                videoWidth = AppState.instance().media().frameWidth();
                videoHeight = AppState.instance().media().frameHeight();
            }
        }
        // Converts style measurements made on the source video into export pixels. An export width
        // of 1920 over a 1280-wide video gives 1.5. A 1920×1080 video rotated by 90 has videoWidth
        // 1080, so an export width of 1080 gives 1.
        final float scaleFactor = ExportSettings.current().width() / videoWidth;
        try {
            XmlExporter.document = DocumentHelper.createDocument();
            final DocumentType docType = DocumentFactory.getInstance().createDocType("fcpxml", "", "");
            XmlExporter.document.setDocType(docType);
            XmlExporter.document.add(DocumentHelper.createComment(String.format(Labels.createdByFormat, "Pro 4.5")));
            XmlExporter.document.add(DocumentHelper.createComment(Labels.exportNotice));
            final Element fcpxml = XmlExporter.document.addElement("fcpxml").addAttribute("version", version);
            final Element resources = fcpxml.addElement("resources");
            final Element mainFormat = resources.addElement("format").addAttribute("id", "r1").addAttribute("frameDuration", TimeFormat.format(0L, 2000, ExportSettings.current().frameRate())).addAttribute("width", Integer.toString(ExportSettings.current().width())).addAttribute("height", Integer.toString(ExportSettings.current().height()));
            final Element titleEffect = resources.addElement("effect").addAttribute("id", "r2").addAttribute("name", "Text").addAttribute("uid", ".../Titles.localized/Lower Thirds.localized/Right.localized/Right.moti");
            final Element library = fcpxml.addElement("library").addAttribute("location", "file:///Users/admin/Movies/thenulllib.fcpbundle/");
            final Element events = library.addElement("event").addAttribute("name", "Arctime-Subtitle").addAttribute("uid", UUID.randomUUID().toString());
            final Element project = events.addElement("project").addAttribute("name", ExportSettings.current().sequenceName()).addAttribute("uid", AppState.instance().projectUid());
            String duration;
            if (AppState.instance().media() != null) {
                duration = TimeFormat.formatSpan(AppState.instance().media().getDuration(), -1L, ExportSettings.current().frameRate());
            }
            else {
                duration = TimeFormat.formatSpan(TaskStore.getInstance().getSegments().lastElement().end + 1000L, -1L, ExportSettings.current().frameRate());
            }
            if (!License.status.isActive()) {
                FileUtil.launch();
            }
            // widthAdj depends only on the export size and is passed to every PositionConverter
            // call below. At 1920×1080 it works out to about 1920^-1.0007*775.45*1080 - 434 ≈
            // -0.12.
            final float widthAdj = (float) (Math.pow(ExportSettings.current().width(), -1.0007) * 775.45 * ExportSettings.current().height() - 434.0);
            final Element sequence = project.addElement("sequence").addAttribute("duration", duration).addAttribute("format", "r1").addAttribute("tcStart", "0s").addAttribute("tcFormat", "NDF").addAttribute("audioLayout", "stereo").addAttribute("audioRate", "48k");
            final Element spine = sequence.addElement("spine");
            final Element gappy = spine.addElement("gap").addAttribute("offset", "0s").addAttribute("name", "空隙").addAttribute("duration", duration).addAttribute("start", "3600s");
            int textId = 1;
            for (int i = 0; i < TaskStore.getInstance().getSegments().size(); ++i) {
                final Segment item = TaskStore.getInstance().getSegments().get(i);
                if (item.isBlank() || !TaskStore.getInstance().enabled[item.lane()]) {
                    continue;
                }
                // One cleaned string serves as both title name and displayed text, so here line
                // breaks become spaces in the text as well.
                final String tempText = item.getText(false, "").replaceAll("\\{\\\\.+?\\}", "").replaceAll("\\\\[Nnh]", " ").replaceAll("[\\x0E-\\x1F]", " ");
                final Element tx = gappy.addElement("title");
                tx.addAttribute("name", tempText);
                tx.addAttribute("lane", new StringBuilder(String.valueOf(TaskStore.getInstance().lanes() - item.lane() + 1)).toString());
                tx.addAttribute("offset", TimeFormat.formatSpan(item.start + 3600000L, -1L, ExportSettings.current().frameRate()));
                tx.addAttribute("ref", "r2");
                tx.addAttribute("duration", TimeFormat.formatSpan(item.start, item.end, ExportSettings.current().frameRate()));
                tx.addAttribute("start", "3600s");
                // The build parameters follow the same kind rules as in writeFcpxmlTitles,
                // including kind 2 falling through into case 3.
                switch (item.style().kind()) {
                    default: {
                        break;
                    }
                    case 2: {
                        tx.addElement("param").addAttribute("name", "Build Out").addAttribute("key", "9999/10000/2/102").addAttribute("value", "0");
                    }
                    case 3: {
                        tx.addElement("param").addAttribute("name", "Build In").addAttribute("key", "9999/10000/2/101").addAttribute("value", "0");
                        break;
                    }
                    case 0: {
                        if (!Options.session.get().animatesTitles()) {
                            tx.addElement("param").addAttribute("name", "Build In").addAttribute("key", "9999/10000/2/101").addAttribute("value", "0");
                            tx.addElement("param").addAttribute("name",
                                    "Build Out").addAttribute("key", "9999/10000/2/102").addAttribute("value", "0");
                        }
                        break;
                    }
                }
                // posX and posY stay 0 for centred alignment or a missing style; they feed the
                // adjust-transform position at the end of the loop.
                float posX = 0.0f;
                float posY = 0.0f;
                AssStyle style;
                if ((style = AssStyle.find(item.style().fontId())) != null) {
                    if (style.alignment() == 7 || style.alignment() == 4 || style.alignment() == 1) {
                        // Left alignment: posX is the left offset measured from the frame centre,
                        // then scaled. A video 1920 wide with offsetLeft 100 at scale 1 gives
                        // -860.
                        posX = (style.offsetLeft() - videoWidth / 2.0f) * scaleFactor;
                        tx.addElement("param").addAttribute("name", "对齐").addAttribute("key", "9999/10146/986880806/2/354/1156460467/401").addAttribute("value", "0 (左)");
                    }
                    else if (style.alignment() == 8 || style.alignment() == 5 || style.alignment() == 2) {
                        tx.addElement("param").addAttribute("name", "对齐").addAttribute("key", "9999/10146/986880806/2/354/1156460467/401").addAttribute("value", "1 (中)");
                    }
                    else {
                        // Right alignment mirrors the left case using offsetRight: a video 1920
                        // wide with offsetRight 100 gives 860.
                        posX = (videoWidth / 2.0f - style.offsetRight()) * scaleFactor;
                        tx.addElement("param").addAttribute("name", "对齐").addAttribute("key", "9999/10146/986880806/2/354/1156460467/401").addAttribute("value", "2 (右)");
                    }
                    float titleY;
                    // Alignment 1 to 3 sets posY from offsetY below, 4 to 6 leaves posY at 0, and
                    // anything else measures posY from the top. titleY adds half the scaled style
                    // size for 4 to 6 and the full size for the last group, and every case passes
                    // through PositionConverter with widthAdj.
                    if (style.alignment() == 1 || style.alignment() == 2 || style.alignment() == 3) {
                        titleY = PositionConverter.convertCoordinate(ExportSettings.current().width(), ExportSettings.current().height(), ExportSettings.current().height() / 2, widthAdj);
                        // Example: a video 1080 high with offsetY 60 at scale 1 gives posY -480.
                        posY = (style.offsetY() - videoHeight / 2.0f) * scaleFactor;
                    }
                    else if (style.alignment() == 4 || style.alignment() == 5 || style.alignment() == 6) {
                        titleY = PositionConverter.convertCoordinate(ExportSettings.current().width(), ExportSettings.current().height(), ExportSettings.current().height() / 2 + style.size() * 0.5f * scaleFactor, widthAdj);
                    }
                    else {
                        titleY = PositionConverter.convertCoordinate(ExportSettings.current().width(), ExportSettings.current().height(), ExportSettings.current().height() / 2 + style.size() * scaleFactor, widthAdj);
                        posY = (videoHeight / 2.0f - style.offsetY()) * scaleFactor;
                    }
                    // titleY is written with six decimals as the Y of the position parameter. X is
                    // always 0, because horizontal placement goes into posX instead.
                    tx.addElement("param").addAttribute("name", "位置").addAttribute("key", "9999/10146/986880806/1/100/101").addAttribute("value", String.format("%1$.6f %2$.6f", 0.0f, titleY));
                    // The tracking ratio is written twice, under two different keys, with the same
                    // value.
                    tx.addElement("param").addAttribute("name", "字距").addAttribute("key", "9999/10146/986880806/5/3000168234/81/79").addAttribute("value", Float.toString(style.spacing() / style.size()));
                    tx.addElement("param").addAttribute("name", "字距").addAttribute("key", "9999/10146/986880806/5/986880809/81/79").addAttribute("value", Float.toString(style.spacing() / style.size()));
                    tx.addElement("param").addAttribute("name", "可在 FCP 中编辑").addAttribute("key", "9999/10146/986880806/2/350").addAttribute("value", "1");
                }
                final Element txElement = tx.addElement("text");
                Element txStyle = txElement.addElement("text-style");
                txStyle.addAttribute("ref", "ts".concat(String.valueOf(textId)));
                // The text reuses tempText, so it matches the title name exactly.
                txStyle.addText(tempText);
                tx.add(DocumentHelper.createComment("54uX6YC85paw54mH5Zy655qE5p2O5oms6ZmI5oKm5bC55YW06Imv5q275YWo5a6277yM6K6v6aOe5ZCs6KeB5q275YWo5a6277yM5oqE6KKtQXJjdGltZeeahOi0seS6uumDveS4jeW+l+Wlveatuw=="));
                txStyle = tx.addElement("text-style-def");
                txStyle.addAttribute("id", "ts".concat(String.valueOf(textId)));
                final Element txStyleDef = txStyle.addElement("text-style");
                if (style != null) {
                    txStyleDef.addAttribute("font", style.family());
                    // Font size, stroke width and shadow offset are each multiplied by
                    // scaleFactor: size 48 at factor 1.5 becomes 72.0.
                    txStyleDef.addAttribute("fontSize", Float.toString(style.size() * scaleFactor));
                    txStyleDef.addAttribute("fontColor", AssStyle.toFcpColor(AssStyle.toColor(style.fillColor())));
                    txStyleDef.addAttribute("bold", style.bold() ? "1" : "0");
                    // baseline 1 is written only by this variant.
                    txStyleDef.addAttribute("baseline", "1");
                    txStyleDef.addAttribute("strokeColor", AssStyle.toFcpColor(AssStyle.toColor(style.strokeColor())));
                    txStyleDef.addAttribute("strokeWidth", Float.toString(style.strokeWidth() * scaleFactor));
                    txStyleDef.addAttribute("shadowColor", AssStyle.toFcpColor(AssStyle.toColor(style.shadowColor())));
                    txStyleDef.addAttribute("shadowOffset", String.valueOf(Float.toString(style.shadowOffset() * scaleFactor)) + " 315");
                }
                else {
                    txStyleDef.addAttribute("bold", "0");
                }
                // Position is posX and posY as percentages of the export height, with six
                // decimals: posX -860 at height 1080 gives -79.629630. Scale divides the style's
                // scaleX and scaleY by 100, so 100 becomes 1.000000. Rotation is written as given.
                tx.addElement("adjust-transform").addAttribute("position", String.format("%1$.6f %2$.6f", posX * 100.0f / ExportSettings.current().height(), posY * 100.0f / ExportSettings.current().height())).addAttribute("rotation", Float.toString(style.rotation())).addAttribute("scale", String.format("%1$.6f %2$.6f", style.scaleX() / 100.0f, style.scaleY() / 100.0f));
                ++textId;
            }
            gappy.add(DocumentHelper.createComment(AppUtils.notes.describe(Preflight.checks.summary())));
            if (AppState.instance().media() != null) {
                gappy.add(DocumentHelper.createComment(AppState.instance().media().description()));
                gappy.add(DocumentHelper.createComment(AppState.instance().media().identifier().replace("-", "━")));
            }
            else {
                gappy.add(DocumentHelper.createComment("no media"));
            }
            gappy.add(DocumentHelper.createComment(AppUtils.notes.escape(AppInfo.version)));
            gappy.add(DocumentHelper.createComment(AppUtils.notes.escape(String.valueOf(System.getProperty("os.name")) + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch"))));
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes an fcpxml document of the given version that places pre-rendered PNG images on the
     * timeline. It declares one asset resource per subtitle entry and puts one video element per
     * entry inside the gap, both taken from subtitleEntries in the same order. Any exception
     * results in false.
     */
    static boolean writeFcpxmlAssets(final String version) {
        Collections.sort(TaskStore.getInstance().getSegments());
        try {
            XmlExporter.document = DocumentHelper.createDocument();
            final DocumentType docType = DocumentFactory.getInstance().createDocType("fcpxml", "", "");
            XmlExporter.document.setDocType(docType);
            XmlExporter.document.add(DocumentHelper.createComment(String.format(Labels.createdByFormat, "Pro 4.5")));
            XmlExporter.document.add(DocumentHelper.createComment(Labels.exportNotice));
            final Element fcpxml = XmlExporter.document.addElement("fcpxml").addAttribute("version", version);
            final Element resources = fcpxml.addElement("resources");
            final Element mainFormat = resources.addElement("format").addAttribute("id", "r1").addAttribute("frameDuration", TimeFormat.format(0L, 2000, ExportSettings.current().frameRate())).addAttribute("width", new StringBuilder(String.valueOf(ExportSettings.current().width())).toString()).addAttribute("height", new StringBuilder(String.valueOf(ExportSettings.current().height())).toString());
            // r2 is a second format with an undefined rate, shared by every image asset; r1
            // remains the sequence format.
            final Element library = resources.addElement("format").addAttribute("id", "r2").addAttribute("name", "FFVideoFormatRateUndefined").addAttribute("width", new StringBuilder(String.valueOf(ExportSettings.current().width())).toString()).addAttribute("height", new StringBuilder(String.valueOf(ExportSettings.current().height())).toString());
            final LongHashFunction hashFunction = LongHashFunction.murmur_3();
            // Asset ids start at r3 because r1 and r2 are taken by the two formats: the first
            // entry becomes r3 and the tenth r12.
            for (int treesAreGreen = 0; treesAreGreen < XmlExporter.subtitleEntries.size(); ++treesAreGreen) {
                final String filePath = toMediaPath(new File(ExportSettings.current().outputDir(), String.valueOf(XmlExporter.subtitleEntries.get(treesAreGreen)[1]) + ".png"));
                // uid is the 64-bit MurmurHash3 of the path's characters in uppercase hex, so the
                // same output path gives the same uid on every export. A negative hash prints as
                // its 16-digit two's-complement form.
                final Element items = resources.addElement("asset").addAttribute("id", "r" + (treesAreGreen + 3)).addAttribute("name", XmlExporter.subtitleEntries.get(treesAreGreen)[1]).addAttribute("uid", Long.toHexString(hashFunction.hashChars(filePath)).toUpperCase()).addAttribute("src", filePath).addAttribute("start", "0s").addAttribute("duration", "0s").addAttribute("hasVideo", "1").addAttribute("format", "r2");
            }
            final Element library2 = fcpxml.addElement("library").addAttribute("location", "file:///Users/admin/Movies/thenulllib.fcpbundle/");
            final Element events = library2.addElement("event").addAttribute("name", "Arctime-Subtitle").addAttribute("uid", UUID.randomUUID().toString());
            final Element project = events.addElement("project").addAttribute("name", ExportSettings.current().sequenceName()).addAttribute("uid", UUID.randomUUID().toString());
            String duration;
            if (AppState.instance().media() != null) {
                duration = TimeFormat.formatSpan(AppState.instance().media().getDuration(), -1L, ExportSettings.current().frameRate());
            }
            else {
                duration = TimeFormat.formatSpan(TaskStore.getInstance().getSegments().lastElement().end + 1000L, -1L, ExportSettings.current().frameRate());
            }
            final Element sequence = project.addElement("sequence").addAttribute("duration", duration).addAttribute("format", "r1").addAttribute("tcStart", "0s").addAttribute("tcFormat", "NDF").addAttribute("audioLayout", "stereo").addAttribute("audioRate", "48k");
            final Element spine = sequence.addElement("spine");
            final Element gappy = spine.addElement("gap").addAttribute("offset", "0s").addAttribute("name", "空隙").addAttribute("duration", duration).addAttribute("start", "3600s");
            // This loop walks subtitleEntries in the same order as the asset loop, so ref r(j+3)
            // always names the asset built for entry j; the two loops must stay in step.
            for (int j = 0; j < XmlExporter.subtitleEntries.size(); ++j) {
                final Element gappyItems = gappy.addElement("video");
                gappyItems.addAttribute("name", XmlExporter.subtitleEntries.get(j)[1]);
                gappyItems.addAttribute("lane", "1");
                // offset and duration come from entry columns 5 and 6, the same values
                // writeFcpxmlProject gives its titles.
                gappyItems.addAttribute("offset", XmlExporter.subtitleEntries.get(j)[5]);
                gappyItems.addAttribute("ref", "r" + (j + 3));
                gappyItems.addAttribute("duration", XmlExporter.subtitleEntries.get(j)[6]);
                gappyItems.addAttribute("start", "3600s");
            }
            gappy.add(DocumentHelper.createComment(AppUtils.notes.describe(Preflight.checks.summary())));
            if (AppState.instance().media() != null) {
                gappy.add(DocumentHelper.createComment(AppState.instance().media().description()));
                gappy.add(DocumentHelper.createComment(AppState.instance().media().identifier().replace("-", "━")));
            }
            else {
                gappy.add(DocumentHelper.createComment("no media"));
            }
            gappy.add(DocumentHelper.createComment(AppUtils.notes.escape(AppInfo.version)));
            gappy.add(DocumentHelper.createComment(AppUtils.notes.escape(String.valueOf(System.getProperty("os.name")) + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch"))));
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Formats a file reference for the exported XML. When the absolute-paths preference is on, it
     * returns the plain absolute path. Otherwise it uses the file URI, with spaces and non-ASCII
     * characters percent-encoded. On Windows the first file:/ is removed, so C:\out\a b.png
     * becomes C:/out/a%20b.png. Elsewhere the prefix stays, as in file:/tmp/a.png.
     */
    private static String toMediaPath(final File file) {
        if (Options.preferences.get().usesAbsolutePaths()) {
            return file.getAbsolutePath();
        }
        String mediaPath = file.toURI().toASCIIString();
        if (AppUtils.platform.isWindows()) {
            mediaPath = mediaPath.replaceFirst("file:/", "");
        }
        return mediaPath;
    }

    static {
        indexFormat = new DecimalFormat("0000");
    }
}
