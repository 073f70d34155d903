/*
 * Writes and reads a subtitle PNG's description through the native PNG metadata tree of
 * javax.imageio. write copies the caller's JSON, appends width and height entries, places the JSON
 * text in one uncompressed iTXt entry merged into the writer's default metadata, and then writes
 * the file. read walks the same tree of the first image for the entry with that keyword and parses
 * its text back. Both sides meet only through the keyword and the format name, so changing either
 * leaves earlier files looking as if they had no description.
 */
package png;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

import org.w3c.dom.Node;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The data that a subtitle PNG carries about itself: a JSON object {"array": [{"key", "value"}, ...]} in an iTXt
 * chunk of the PNG (keyword "ArctimeMeta"); the picture's width and height are always added to it.
 */
public final class PngMeta {

    private static final String KEYWORD = "ArctimeMeta";
    private static final String FORMAT = "javax_imageio_png_1.0";

    /** Writes image as a PNG file holding meta's "array" entries plus width and height. */
    public static void write(BufferedImage image, File file, JsonObject meta) throws IOException {
        // The deep copy leaves the caller's object untouched: meta with two entries gives a file
        // holding four.
        JsonObject data = meta.deepCopy();
        JsonArray array = data.has("array") ? data.getAsJsonArray("array") : new JsonArray();
        array.add(entry("width", Integer.toString(image.getWidth())));
        array.add(entry("height", Integer.toString(image.getHeight())));
        data.add("array", array);

        // Default metadata is built for this image's type; mergeTree then adds the iTXt node onto
        // it.
        ImageWriter writer = ImageIO.getImageWritersByFormatName("png").next();
        IIOMetadata metadata = writer.getDefaultImageMetadata(new javax.imageio.ImageTypeSpecifier(image), null);
        IIOMetadataNode text = new IIOMetadataNode("iTXtEntry");
        text.setAttribute("keyword", KEYWORD);
        text.setAttribute("compressionFlag", "FALSE");
        text.setAttribute("compressionMethod", "0");
        text.setAttribute("languageTag", "");
        text.setAttribute("translatedKeyword", "");
        text.setAttribute("text", data.toString());
        IIOMetadataNode itxt = new IIOMetadataNode("iTXt");
        itxt.appendChild(text);
        IIOMetadataNode root = new IIOMetadataNode(FORMAT);
        root.appendChild(itxt);
        metadata.mergeTree(FORMAT, root);
        // An image output stream writes over a file in place without shortening it, so a larger
        // old file would keep trailing bytes.
        file.delete();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
            writer.setOutput(out);
            writer.write(new IIOImage(image, null, metadata));
        } finally {
            writer.dispose();
        }
    }

    /** The "array" that the PNG file carries, or null for a PNG without it. */
    public static JsonArray read(File file) throws IOException {
        try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            // A file that no registered reader recognises gives null, like a PNG without the
            // entry.
            if (in == null || !readers.hasNext()) {
                return null;
            }
            ImageReader reader = readers.next();
            try {
                reader.setInput(in);
                Node root = reader.getImageMetadata(0).getAsTree(FORMAT);
                for (Node chunk = root.getFirstChild(); chunk != null; chunk = chunk.getNextSibling()) {
                    if (!chunk.getNodeName().equals("iTXt")) continue;
                    for (Node e = chunk.getFirstChild(); e != null; e = e.getNextSibling()) {
                        IIOMetadataNode entry = (IIOMetadataNode) e;
                        // The first entry with the keyword wins; a missing "array" member also
                        // yields null.
                        if (KEYWORD.equals(entry.getAttribute("keyword"))) {
                            JsonObject data = JsonParser.parseString(entry.getAttribute("text")).getAsJsonObject();
                            return data.getAsJsonArray("array");
                        }
                    }
                }
                return null;
            } finally {
                reader.dispose();
            }
        } catch (RuntimeException e) {
            throw new IOException("Not a readable PNG: " + file, e);
        }
    }

    /**
     * Values are always strings, so the width is stored as "1920", not as a number.
     */
    private static JsonObject entry(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("value", value);
        return o;
    }
}
