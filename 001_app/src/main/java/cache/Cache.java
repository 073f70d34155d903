package cache;

import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Rendered pictures kept between previews; an export starts from an empty cache. */
public final class Cache {

    static final Map<String, BufferedImage> images = new ConcurrentHashMap<String, BufferedImage>();

    public static void clear() {
        images.clear();
    }
}
