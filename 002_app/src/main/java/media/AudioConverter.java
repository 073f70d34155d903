package media;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.IOUtils;

/** Audio conversions with Debian's ffmpeg. */
public final class AudioConverter {

    /** Runs ffmpeg with the arguments; returns its exit code and log (stderr). */
    static Object[] ffmpeg(String... args) {
        List<String> cmd = new ArrayList<String>();
        cmd.add("ffmpeg");
        cmd.add("-y");
        cmd.add("-nostdin");
        cmd.addAll(Arrays.asList(args));
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            String log = IOUtils.toString(p.getInputStream(), StandardCharsets.UTF_8);
            return new Object[] {p.waitFor(), log};
        } catch (IOException e) {
            return new Object[] {-1, "ffmpeg: " + e.getMessage()};
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new Object[] {-1, "ffmpeg: interrupted"};
        }
    }

    private static boolean ok(Object[] result, String out) {
        if ((Integer) result[0] != 0) {
            System.err.println("[ffmpeg] " + result[1]);
        }
        return (Integer) result[0] == 0 && new File(out).length() > 0;
    }

    /** Cuts start..end ms of the input into a mono WAV at the sample rate. */
    public static boolean extract(String in, long start, long end, String out, String rate) {
        return ok(ffmpeg("-v", "error", "-ss", seconds(start), "-i", in, "-t", seconds(Math.max(1, end - start)),
                "-vn", "-ac", "1", "-ar", rate, "-acodec", "pcm_s16le", out), out);
    }

    public static boolean convert(String in, long start, long end, String out, String rate) {
        return extract(in, start, end, out, rate);
    }

    /** Converts the whole input into a mono WAV at the sample rate. */
    public static boolean convert(String in, String out, String rate) {
        return ok(ffmpeg("-v", "error", "-i", in, "-vn", "-ac", "1", "-ar", rate, "-acodec", "pcm_s16le", out), out);
    }

    /**
     * Encodes start..end ms (end <= start: to the end) of the input as mono Opus in Ogg at the sample rate ar
     * and bit rate ab, for an upload. Returns ffmpeg's log; the output exists only on success.
     */
    public static String encodeOpus(String in, long start, long end, String out, String ar, String ab) {
        List<String> args = new ArrayList<String>(Arrays.asList("-v", "info", "-hide_banner"));
        if (start > 0) {
            args.addAll(Arrays.asList("-ss", seconds(start)));
        }
        args.addAll(Arrays.asList("-i", in));
        if (end > start) {
            args.addAll(Arrays.asList("-t", seconds(end - start)));
        }
        args.addAll(Arrays.asList("-vn", "-ac", "1", "-ar", ar, "-c:a", "libopus", "-b:a", ab, "-f", "ogg", out));
        Object[] result = ffmpeg(args.toArray(new String[0]));
        if ((Integer) result[0] != 0) {
            new File(out).delete();
        }
        return (String) result[1];
    }

    static String seconds(long ms) {
        return String.format(java.util.Locale.ROOT, "%.3f", ms / 1000.0);
    }
}
