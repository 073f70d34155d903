/*
 * Reads one value of an audio file by running ffprobe, then parses it as a sample rate or a
 * length. Any process or parse failure ends as an empty string and then 0.
 */
package audio;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;

/** Facts of an audio file, read with Debian's ffprobe. */
public final class AudioInfo {

    private static String probe(File file, String entries) {
        try {
            // nw=1:nk=1 prints bare values with no section wrappers or key names, so each output
            // line is just a value.
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries,
                    "-of", "default=nw=1:nk=1", file.getPath()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String out = IOUtils.toString(p.getInputStream(), StandardCharsets.UTF_8).trim();
            p.waitFor();
            // Only the first line is kept, for example the first stream's rate when several
            // streams report one.
            return out.split("\n")[0].trim();
        } catch (Exception e) {
            return "";
        }
    }

    /** The first audio stream's sample rate, 0 when unknown. */
    public static int getSampleRate(File file) {
        try {
            return Integer.parseInt(probe(file, "stream=sample_rate"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The length in ms, 0 when unknown. */
    public static long getLength(File file) {
        try {
            // ffprobe reports seconds as a decimal, so 3.2504 becomes 3250 ms after rounding.
            return Math.round(Double.parseDouble(probe(file, "format=duration")) * 1000);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
