package app.subtitle;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.text.StringEscapeUtils;

/**
 * A Premiere title (PRTL) used as the template of the PRTL export: its first text run ({@code <TRString>})
 * is replaced by each subtitle, and the run's character count ({@code RunCount}, the text length plus one) follows it.
 */
final class SubtitleEntry {

    private static final Pattern TEXT = Pattern.compile("<TRString>(.*?)</TRString>", Pattern.DOTALL);
    private static final Pattern RUN_COUNT = Pattern.compile("RunCount=\"\\d+\"");

    private final String template;

    SubtitleEntry(String template) {
        this.template = template;
    }

    /** Reads a .prtl file: UTF-16 with its byte order mark (kept, as Premiere writes it), else UTF-8. */
    static SubtitleEntry load(File file) throws IOException {
        byte[] bytes = FileUtils.readFileToByteArray(file);
        if (bytes.length >= 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xfe) {
            return new SubtitleEntry(new String(bytes, StandardCharsets.UTF_16LE));
        }
        if (bytes.length >= 2 && (bytes[0] & 0xff) == 0xfe && (bytes[1] & 0xff) == 0xff) {
            return new SubtitleEntry(new String(bytes, StandardCharsets.UTF_16BE));
        }
        return new SubtitleEntry(new String(bytes, StandardCharsets.UTF_8));
    }

    /** A template holds a text run to fill. */
    boolean isValid() {
        return TEXT.matcher(template).find();
    }

    /** The template with its first text run replaced by text. */
    String encode(String text) {
        Matcher m = TEXT.matcher(template);
        if (!m.find()) {
            return template;
        }
        String head = template.substring(0, m.start()) + "<TRString>" + StringEscapeUtils.escapeXml10(text) + "</TRString>";
        String tail = template.substring(m.end());
        tail = RUN_COUNT.matcher(tail).replaceFirst("RunCount=\"" + (text.length() + 1) + "\"");
        return head + tail;
    }

    /** The template's own text, as the project's title list shows it. */
    @Override
    public String toString() {
        Matcher m = TEXT.matcher(template);
        return m.find() ? StringEscapeUtils.unescapeXml(m.group(1)) : "?";
    }
}
