package cache;

/** Rendered pictures kept between previews; none are kept in this program, so an export always starts from an empty cache. */
public final class Cache {

    public static void clear() {
    }
}
