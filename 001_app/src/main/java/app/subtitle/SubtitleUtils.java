/*
 * Reads project and timeline files to extract subtitle text and timing, and builds encoded text
 * templates. Every reader loads the whole file, parses it with Jsoup's XML parser and walks
 * elements by tag or path. On an I/O failure each reader prints the stack trace and returns a
 * marker value instead of throwing. Two methods resolve a sequence frame rate the same way,
 * defaulting to 30 and mapping NTSC 24, 30 and 60 to 23.976, 29.97 and 59.94. decodeTemplate and
 * fillTemplate share one layout: an 8-byte little-endian length followed by UTF-16LE text, all
 * Base64 encoded, so decodeTemplate reads back what fillTemplate writes.
 */
package app.subtitle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterOutputStream;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.ByteOrderMark;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.BOMInputStream;
import org.apache.commons.text.StringEscapeUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;
import format.TimeFormat;
import fonts.Fonts;
import i18n.Labels;

public final class SubtitleUtils {

    /**
     * The rate is formatted with Float.toString, so "Promo" at 30f gives "Promo_Subtitle_30.0fps"
     * and at 23.976f gives "Promo_Subtitle_23.976fps". ExportXmlListener appends ".xml" to this.
     */
    public static String makeSubtitleName(String projectName, float frameRate) {
        return projectName + "_Subtitle_" + frameRate + "fps";
    }

    /**
     * Gives the leading part of every name makeSubtitleName builds for the same project, e.g.
     * "Promo_Subtitle_".
     */
    public static String makeSubtitlePrefix(String projectName) {
        return projectName + "_Subtitle_";
    }

    /**
     * Returns one SubtitleEntry per qualifying ImporterPrefs element under any Media element, in
     * document order. An empty Vector means no element qualified, and null means reading or
     * parsing threw.
     */
    public static Vector readImporterPrefs(File prprojFile) {
        try {
            FileInputStream fµgz = new FileInputStream(prprojFile);
            String xmlStr = null;
            // Tries the file as gzip first. The BOMInputStream drops a leading UTF-8 byte order
            // mark so it does not reach the parser.
            try {
                GZIPInputStream gzIn = new GZIPInputStream(fµgz);
                BOMInputStream bomIn;
                xmlStr = IOUtils.toString(bomIn = new BOMInputStream(gzIn, false, ByteOrderMark.UTF_8), "UTF-8");
                bomIn.close();
                gzIn.close();
                fµgz.close();
            } catch (Exception gzipEx) {
                BOMInputStream bomIn2;
                xmlStr = IOUtils.toString(bomIn2 = new BOMInputStream(fµgz, false, ByteOrderMark.UTF_8), "UTF-8");
                bomIn2.close();
                fµgz.close();
            }
            System.out.println("read-prproj-done");
            Document xmlDoc = Jsoup.parse(xmlStr, "", Parser.xmlParser());

            Elements clipEleæs = xmlDoc.getElementsByTag("Media");
            Element clipEle;

            byte[] byteArray;
            Vector returnVec = new Vector();

            for (Iterator clipIt = clipEleæs.iterator(); clipIt.hasNext(); ) {
                clipEle = (Element) clipIt.next();
                for (Iterator propIt = clipEle.getElementsByTag("ImporterPrefs").iterator(); propIt.hasNext(); ) {
                    Element propEle = (Element) propIt.next();
                    // Only base64-encoded values of at least 1024 characters are decoded; shorter
                    // or differently encoded ones are skipped without error.
                    if (propEle.hasAttr("Encoding") && propEle.attr("Encoding").equals("base64") && propEle.text().length() >= 1024) {
                        try {
                            byteArray = Base64.decodeBase64(propEle.text());
                            // The first 32 decoded bytes are dropped and the rest is inflated as
                            // zlib data, so the stored value must be a 32-byte prefix followed by
                            // a deflate stream.
                            byteArray = Arrays.copyOfRange(byteArray, 32, byteArray.length);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            InflaterOutputStream deflaterOutputStream = new InflaterOutputStream(baos);
                            deflaterOutputStream.write(byteArray);
                            deflaterOutputStream.flush();
                            // The inflated bytes are read as UTF-16LE text, two bytes per
                            // character, and handed to SubtitleEntry's constructor.
                            String propStr = new String(baos.toByteArray(), "UTF-16LE");
                            returnVec.add(new SubtitleEntry(propStr));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return returnVec;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Builds SRT-style text from every clip whose file path ends in .png. Each cue gets a running
     * number, a "start --> end" line from the enclosing clip's start and end frames, and the text
     * read from that PNG. Returns "-" when the file has no clip file paths and "--" on an I/O
     * error.
     */
    public static String buildSrtFromProject(File prprojFile, String tokenIn, String tokenOut, boolean isPng) {
        try {
            String xmlStr = FileUtils.readFileToString(prprojFile, "UTF-8");
            Document xmlDoc = Jsoup.parse(xmlStr, "", Parser.xmlParser());
            // Finds every pathurl under a file under a clipitem, in document order; this order
            // becomes the cue order.
            Elements fileEles = xmlDoc.selectXpath("//clipitem/file/pathurl");
            System.out.println("clipitem=" + fileEles.size());
            if (fileEles.size() == 0) {
                return "-";    // no clip file paths in the project
            }

            // A rate of 30 is used when the first clip has no enclosing sequence or that sequence
            // has no rate element.
            float timeBase = 30.0f;
            Element clipItem;
            Element element = null;
            // parents() runs from the nearest ancestor to the root and the last sequence seen is
            // kept. So the outermost sequence around the first clip supplies the rate for every
            // cue.
            for (Iterator clipIt = fileEles.get(0).parents().iterator(); clipIt.hasNext(); ) {
                clipItem = (Element) clipIt.next();
                if (clipItem.tagName().equals("sequence")) {
                    element = clipItem;
                }
            }
            if (element != null) {
                Element subEle;
                for (Iterator ite = element.children().iterator(); ite.hasNext(); ) {
                    subEle = (Element) ite.next();
                    if (subEle.tagName().equals("rate")) {
                        boolean isNtsc = false;
                        for (Iterator it = subEle.children().iterator(); it.hasNext(); ) {
                            Element el = (Element) it.next();
                            if (el.tagName().equals("ntsc")) {
                                if (el.text().toLowerCase().equals("true")) {
                                    isNtsc = true;
                                }
                            }
                            if (el.tagName().equals("timebase")) {
                                timeBase = Float.parseFloat(el.text());
                            }
                        }
                        // NTSC only changes timebases of exactly 24, 30 or 60. Timebase 30 with
                        // ntsc "TRUE" gives 29.97, while 25 stays 25.
                        if (isNtsc) {
                            if (Float.compare(30.0f, timeBase) == 0) {
                                timeBase = 29.970f;
                            } else if (Float.compare(60.0f, timeBase) == 0) {
                                timeBase = 59.940f;
                            } else if (Float.compare(24.0f, timeBase) == 0) {
                                timeBase = 23.976f;
                            }
                        }
                    }
                }
            }

            StringBuilder sb = new StringBuilder();
            int subId = 0;

            for (Iterator ite = fileEles.iterator(); ite.hasNext(); ) {
                clipItem = (Element) ite.next();
                String text = URLDecoder.decode(clipItem.text(), "UTF-8");
                text = text.replaceFirst("^file:/(?!/)", "file:///"); // the file:/path form that XmlExporter.toMediaPath writes
                if (text.startsWith("file://"))
                    text = text.substring(7);
                // Only paths with at least one character on each side of a slash and a lowercase
                // .png ending count as subtitle images; other clips add no cue.
                if (text.matches(".+/.+\\.png")) {
                    // A single space stays as the cue text if no image file is found anywhere.
                    String realtext = " ";
                    File fDoc = new File(text);
                    if (fDoc.exists()) {
                        realtext = PngOverlayDialog.readTextContent(fDoc);
                    } else {
                        String templateFileName = fDoc.getName();
                        // tokenIn is a regular expression, so its special characters must be
                        // escaped by the caller. The rewritten path is then resolved against the
                        // project file's folder.
                        String newPngPathString = text.replaceAll(tokenIn, tokenOut);
                        fDoc = new File(prprojFile.getParent(), newPngPathString);
                        if (!fDoc.exists()) {
                            // look for the image in sibling folders whose names start with the expected folder name
                            File templateDir = fDoc.getParentFile();
                            System.out.println("check-side-of=" + templateDir.getAbsolutePath());
                            File[] rootFs = templateDir.getParentFile().listFiles();
                            boolean fileFound = false;
                            for (File rootF : rootFs) {
                                if (rootF.isDirectory() && rootF.getName().startsWith(templateDir.getName())) {
                                    for (File f : rootF.listFiles()) {
                                        if (f.getName().equals(fDoc.getName())) {
                                            realtext = PngOverlayDialog.readTextContent(f);
                                            System.out.println("!!!found=" + f.getAbsolutePath());
                                            fileFound = true;
                                            break;
                                        }
                                    }
                                    if (fileFound)
                                        break;
                                }
                            }
                        } else {
                            realtext = PngOverlayDialog.readTextContent(fDoc);
                            System.out.println(fDoc.getAbsolutePath());
                        }
                    }

                    // The pathurl's parent is file and its parent is clipitem. The clipitem's
                    // first start and end descendants give the cue times in frames, and the clip
                    // is skipped if either is absent.
                    Element clipItem2 = clipItem.parent().parent();
                    Elements startTm = clipItem2.getElementsByTag("start");
                    Elements endTm = clipItem2.getElementsByTag("end");
                    if (startTm.size() > 0 && endTm.size() > 0) {
                        // Frames become milliseconds by dividing by the timebase: at 25 a start of
                        // 250 gives 10000 ms, and at 29.97 a start of 300 gives 10010 ms.
                        long ms_s = (long) ((Long.parseLong(startTm.get(0).text()) / (float) timeBase) * 1000f);
                        long ms_e = (long) ((Long.parseLong(endTm.get(0).text()) / (float) timeBase) * 1000f);
                        // Numbering starts at 1 and only counts clips that produced a cue, so
                        // skipped clips leave no gaps.
                        sb.append(++subId).append("\n");
                        sb.append(TimeFormat.format(ms_s, 100, 0.0f)).append(" --> ").append(TimeFormat.format(ms_e, 100, 0.0f)).append("\n");
                        sb.append(realtext).append("\n\n");
                    }
                }
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "--";
        }
    }

    /**
     * Collects, one per line, the text of every non-empty value element inside each parameter
     * element that has a parameterid of exactly "str". Returns an empty string when none match and
     * null on an I/O error.
     */
    public static String readTextParameters(File prprojFile) {
        try {
            StringBuilder sb = new StringBuilder();

            String xmlStr = FileUtils.readFileToString(prprojFile, "UTF-8");
            Document xmlDoc = Jsoup.parse(xmlStr, "", Parser.xmlParser());
            Elements titleEles = xmlDoc.getElementsByTag("parameter");
            Element titleItem;
            for (Iterator ite = titleEles.iterator(); ite.hasNext(); ) {
                titleItem = (Element) ite.next();
                boolean isStr = false;
                // The id is searched among all descendants of the parameter, not only its direct
                // children.
                for (Iterator it = titleItem.getElementsByTag("parameterid").iterator(); it.hasNext(); ) {
                    Element paramId = (Element) it.next();
                    if (paramId.hasText()) {
                        if (paramId.text().equals("str")) {
                            isStr = true;
                        }
                    }
                }
                if (isStr) {
                    for (Iterator it = titleItem.getElementsByTag("value").iterator(); it.hasNext(); ) {
                        Element paramVa = (Element) it.next();
                        if (paramVa.hasText()) {
                            sb.append(paramVa.text()).append("\n");
                        }
                    }
                }
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Describes the first text generator clip in the file: a line with its effect id (plus the
     * preceding name element in parentheses), then the name and rate lines of its outermost
     * enclosing sequence. Returns null if there is no such generator or sequence, or on an I/O
     * error.
     */
    public static String readTitleGeneratorInfo(File prprojFile) {
        try {
            StringBuilder sb = new StringBuilder();
            Element tGeneratorEle = null;
            Element clipItem;
            String xmlStr = FileUtils.readFileToString(prprojFile, "UTF-8");
            Document xmlDoc = Jsoup.parse(xmlStr, "", Parser.xmlParser());

            Elements fillterEles = xmlDoc.getElementsByTag("generatoritem");
            Element fillterItem;

            for (Iterator ite = fillterEles.iterator(); ite.hasNext(); ) {
                fillterItem = (Element) ite.next();
                for (Iterator whichFin = fillterItem.getElementsByTag("effectid").iterator(); whichFin.hasNext(); ) {
                    Element fin = (Element) whichFin.next();
                    // The pattern is anchored, so the effect id must equal one of the four names
                    // exactly: "Text Up 2" matches but "Text Up 3" does not.
                    if (fin.text().matches("^(Text|Outline Text|Text Up|Text Up 2)$")) {
                        tGeneratorEle = fillterItem;
                        sb.append(Labels.textPrefix).append(fin.text());
                        if (fin.previousElementSibling().tagName().equals("name")) {
                            sb.append(" (").append(fin.previousElementSibling().text()).append(")");
                        }
                        sb.append("\n");
                        // This break and the check below stop the search at the first match across
                        // all generatoritem elements.
                        break;
                    }
                }
                if (tGeneratorEle != null)
                    break;
            }
            if (tGeneratorEle == null)
                return null;

            Element element = null;
            // As in buildSrtFromProject, the last sequence among the ancestors, which is the
            // outermost, is kept.
            for (Iterator it = tGeneratorEle.parents().iterator(); it.hasNext(); ) {
                clipItem = (Element) it.next();
                if (clipItem.tagName().equals("sequence")) {
                    element = clipItem;
                }
            }
            if (element == null)
                return null;

            Element subEle;
            // Only direct children of the sequence are read, in document order, so the name and
            // rate lines come out in the order the file lists them.
            for (Iterator ite = element.children().iterator(); ite.hasNext(); ) {
                subEle = (Element) ite.next();
                if (subEle.tagName().equals("name")) {
                    sb.append(Labels.namePrefix).append(subEle.text()).append("\n");
                }
                if (subEle.tagName().equals("rate")) {
                    // Unlike buildSrtFromProject, the timebase restarts at 30 for each rate
                    // element, and a rate line is appended even when no timebase child exists.
                    float timeBase = 30.0f;
                    boolean isNtsc = false;
                    for (Iterator it = subEle.children().iterator(); it.hasNext(); ) {
                        Element el = (Element) it.next();
                        if (el.tagName().equals("ntsc")) {
                            if (el.text().toLowerCase().equals("true")) {
                                isNtsc = true;
                            }
                        }
                        if (el.tagName().equals("timebase")) {
                            timeBase = Float.parseFloat(el.text());
                        }
                    }
                    if (isNtsc) {
                        if (Float.compare(30.0f, timeBase) == 0) {
                            timeBase = 29.970f;
                        } else if (Float.compare(60.0f, timeBase) == 0) {
                            timeBase = 59.940f;
                        } else if (Float.compare(24.0f, timeBase) == 0) {
                            timeBase = 23.976f;
                        }
                    }
                    sb.append(Labels.ratePrefix).append(timeBase).append("\n");
                }
            }

            return sb.toString();

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the given value, or the built-in encoded value when null, and drops its first
     * 8 bytes (the length prefix fillTemplate writes). The rest is read as UTF-16LE text. Any
     * failure, including input shorter than 8 bytes, is rethrown unchecked.
     */
    public static String decodeTemplate(String base64Head) {
        try {
            byte[] zipHead = null;
            if (base64Head == null) {
                zipHead = Base64.decodeBase64("nAYAAAAAAAB7ACIAbQBUAGUAeAB0AFAAYQByAGEAbQAiADoAewAiAG0AQQBsAGkAZwBuAG0AZQBuAHQAIgA6AEAAQQBAACwAIgBtAEQAZQBmAGEAdQBsAHQAUgB1AG4AIgA6AFsAXQAsACIAbQBIAGUAaQBnAGgAdAAiADoAQABIAEAALAAiAG0ASABpAG4AZABpAEQAaQBnAGkAdABzACIAOgBmAGEAbABzAGUALAAiAG0ASQBuAGQAaQBjACIAOgBmAGEAbABzAGUALAAiAG0ASQBzAFYAZQByAHQAaQBjAGEAbABUAGUAeAB0ACIAOgBmAGEAbABzAGUALAAiAG0ATABlAGEAZABpAG4AZwAiADoAMAAsACIAbQBMAGkAZwBhAHQAdQByAGUAcwAiADoAZgBhAGwAcwBlACwAIgBtAFIAVABMACIAOgBmAGEAbABzAGUALAAiAG0AUwBoAGEAZABvAHcAQQBuAGcAbABlACIAOgAxADMANQAsACIAbQBTAGgAYQBkAG8AdwBCAGwAdQByACIAOgAwACwAIgBtAFMAaABhAGQAbwB3AEMAbwBsAG8AcgAiADoAMAAsACIAbQBTAGgAYQBkAG8AdwBPAGYAZgBzAGUAdAAiADoAMQAwACwAIgBtAFMAaABhAGQAbwB3AE8AcABhAGMAaQB0AHkAIgA6ADEAMAAwACwAIgBtAFMAaABhAGQAbwB3AFYAaQBzAGkAYgBsAGUAIgA6AGYAYQBsAHMAZQAsACIAbQBTAHQAeQBsAGUAUwBoAGUAZQB0ACIAOgB7ACIAbQBCAGEAcwBlAGwAaQBuAGUAUwBoAGkAZgB0ACIAOgB7ACIAbQBQAGEAcgBhAG0AVgBhAGwAdQBlAHMAIgA6AFsAWwAwACwAMABdAF0AfQAsACIAbQBGAGkAbABsAEMAbwBsAG8AcgAiADoAewAiAG0AUABhAHIAYQBtAFYAYQBsAHUAZQBzACIAOgBbAFsAMAAsADEANgA3ADcANwAyADEANQBdAF0AfQAsACIAbQBGAGkAbABsAE8AdgBlAHIAUwB0AHIAbwBrAGUAIgA6AHsAIgBtAFAAYQByAGEAbQBWAGEAbAB1AGUAcwAiADoAWwBbADAALAB0AHIAdQBlAF0AXQB9ACwAIgBtAEYAaQBsAGwAVgBpAHMAaQBiAGwAZQAiADoAewAiAG0AUABhAHIAYQBtAFYAYQBsAHUAZQBzACIAOgBbAFsAMAAsAHQAcgB1AGUAXQBdAH0ALAAiAG0ARgBvAG4AdABOAGEAbQBlACIAOgB7ACIAbQBQAGEAcgBhAG0AVgBhAGwAdQBlAHMAIgA6AFsAWwAwACwAIgBAAEYATgBAACIAXQBdAH0ALAAiAG0ARgBvAG4AdABTAGkAegBlACIAOgB7ACIAbQBQAGEAcgBhAG0AVgBhAGwAdQBlAHMAIgA6AFsAWwAwACwAQABGAFMAQABdAF0AfQAsACIAbQBLAGUAcgBuAGkAbgBnACIAOgB7ACIAbQBQAGEAcgBhAG0AVgBhAGwAdQBlAHMAIgA6AFsAWwAwACwAMABdAF0AfQAsACIAbQBTAHQAcgBvAGsAZQBDAG8AbABvAHIAIgA6AHsAIgBtAFAAYQByAGEAbQBWAGEAbAB1AGUAcwAiADoAWwBbADAALAAwAF0AXQB9ACwAIgBtAFMAdAByAG8AawBlAFYAaQBzAGkAYgBsAGUAIgA6AHsAIgBtAFAAYQByAGEAbQBWAGEAbAB1AGUAcwAiADoAWwBbADAALAB0AHIAdQBlAF0AXQB9ACwAIgBtAFMAdAByAG8AawBlAFcAaQBkAHQAaAAiADoAewAiAG0AUABhAHIAYQBtAFYAYQBsAHUAZQBzACIAOgBbAFsAMAAsADIAXQBdAH0ALAAiAG0AVABlAHgAdAAiADoAIgBAAEAAQAAiACwAIgBtAFQAcgBhAGMAawBpAG4AZwAiADoAewAiAG0AUABhAHIAYQBtAFYAYQBsAHUAZQBzACIAOgBbAFsAMAAsADAAXQBdAH0ALAAiAG0AVABzAHUAbQBpACIAOgB7ACIAbQBQAGEAcgBhAG0AVgBhAGwAdQBlAHMAIgA6AFsAWwAwACwAMABdAF0AfQB9ACwAIgBtAFQAYQBiAFcAaQBkAHQAaAAiADoANAAwADAALAAiAG0AVwBpAGQAdABoACIAOgBAAFcAQAB9ACwAIgBtAFYAZQByAHMAaQBvAG4AIgA6ADEAfQA=");
            } else {
                zipHead = Base64.decodeBase64(base64Head);
            }
            zipHead = Arrays.copyOfRange(zipHead, 8, zipHead.length);
            return new String(zipHead, "UTF-16LE");
        } catch (Throwable ex) {
            // rethrowUnchecked never returns normally; the throw keyword only tells the compiler
            // that this path ends here.
            throw rethrowUnchecked(ex);
        }
    }

    static String fillTemplate(String str) {
        try {
            // A base size of 1080 gives 54, 864 and 108. Literal \N or \n in str become carriage
            // returns before JSON escaping, so "A\NB" ends as A\rB. Replacing @@@ last keeps
            // tokens typed in the subtitle text from being filled.
            String utfStr = decodeTemplate(null).replace("@A@", "2")
                    .replace("@FN@", Fonts.families().get(0))
                    .replace("@FS@", Integer.toString((int) (ExportSettings.current().getBaseSize() * 0.05)))
                    .replace("@W@", Integer.toString((int) (ExportSettings.current().getBaseSize() * 0.80)))
                    .replace("@H@", Integer.toString((int) (ExportSettings.current().getBaseSize() * 0.10)))
                    .replace("@@@", StringEscapeUtils.escapeJson(str.replaceAll("\\\\[Nn]", "\r")));
            // The prefix holds the byte count, not the character count: 3 characters give 6
            // UTF-16LE bytes, written as 06 00 00 00 00 00 00 00, for 14 bytes before Base64.
            byte[] byteString = utfStr.getBytes("UTF-16LE");
            ByteBuffer buf = ByteBuffer.allocate(8 + byteString.length);
            buf.order(ByteOrder.LITTLE_ENDIAN);
            buf.putLong(byteString.length);
            buf.put(byteString);

            return Base64.encodeBase64String(buf.array());
        } catch (Exception ex) {
            return "";
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at run time, and at the call site T is inferred as an unchecked
        // type. So a checked exception passes through unwrapped and undeclared.
        throw (T) thrown;
    }

}
