package format;

/** Time formatting of ms values. */
public final class TimeFormat {

    /**
     * Formats ms by mode: 100 = SRT time (00:01:02,345), 401 = clock time with ms (00:01:02.345),
     * 300 = frame number at fps, 2000 = FCPX duration of one frame at fps (e.g. "1001/30000s").
     */
    public static String format(long ms, int mode, float fps) {
        switch (mode) {
            case 300:
                return Long.toString(Math.round(ms * fps / 1000.0));
            case 2000:
                return rational(1, fps);
            case 100:
                return clock(ms, ',');
            default:
                return clock(ms, '.');
        }
    }

    private static String clock(long ms, char sep) {
        long t = Math.max(0, ms);
        return String.format("%02d:%02d:%02d%c%03d", t / 3600000, t / 60000 % 60, t / 1000 % 60, sep, t % 1000);
    }

    /** FCPX rational time in whole frames at fps: of start when end is negative, else of the span from start to end. */
    public static String formatSpan(long start, long end, float fps) {
        long ms = end < 0 ? start : end - start;
        long frames = Math.round(ms * fps / 1000.0);
        return frames == 0 ? "0s" : rational(frames, fps);
    }

    /** The time of frames at fps as FCPX writes it: NTSC rates (23.976, 29.97, 59.94) in 1001 steps. */
    private static String rational(long frames, float fps) {
        if (Math.abs(fps * 1001 / 1000 - Math.round(fps)) < 0.01 && Math.abs(fps - Math.round(fps)) > 0.001) {
            long base = Math.round(fps * 1001 / 1000) * 1000;
            return frames * 1001 + "/" + base + "s";
        }
        return frames * 100 + "/" + Math.round(fps * 100) + "s";
    }
}
