package debug;

/** Debug output switch: the setting arctime.debug (system property) or env ARCTIME_DEBUG=1. */
public final class DebugFlags {

    public static boolean isEnabled() {
        return Boolean.getBoolean("arctime.debug") || "1".equals(System.getenv("ARCTIME_DEBUG"));
    }
}
