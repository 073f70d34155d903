/*
 * Probes a media file once, in the constructor, with ffprobe and keeps its duration, frame size
 * and rotation tag; construction fails with IOException when no duration is reported. The
 * identifier is a name-based UUID built from the absolute path, size and modification time, so
 * replacing the file changes it. getSnapshot starts ffmpeg on every call to grab one PNG frame.
 */
package org.arctime.main;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.apache.commons.io.IOUtils;

/** The loaded audio or video file, read with Debian's ffprobe and ffmpeg. */
public class Media {

    private final File file;
    private final String id;
    private final long duration;
    private final int width;
    private final int height;
    private final int rotation;

    public Media(File file) throws IOException {
        this.file = file.getAbsoluteFile();
        this.id = UUID.nameUUIDFromBytes((this.file.getPath() + this.file.length() + this.file.lastModified())
                .getBytes(StandardCharsets.UTF_8)).toString();
        // This output format prints one key=value line per field without section headers, which
        // the loop splits on the first '='.
        String[] probe = run("ffprobe", "-v", "error", "-show_entries", "format=duration:stream=codec_type,width,height:stream_tags=rotate",
                "-of", "default=nw=1", this.file.getPath()).split("\n");
        double seconds = -1;
        int w = 0, h = 0, rot = 0;
        for (String line : probe) {
            String[] kv = line.trim().split("=", 2);
            // Lines without '=' and fields reported as N/A are skipped, leaving their defaults.
            if (kv.length < 2 || kv[1].equals("N/A")) continue;
            switch (kv[0]) {
                // When several streams report a size, the last one read wins.
                case "duration": seconds = Double.parseDouble(kv[1]); break;
                case "width": w = Integer.parseInt(kv[1]); break;
                case "height": h = Integer.parseInt(kv[1]); break;
                case "TAG:rotate": rot = Integer.parseInt(kv[1]); break;
                default:
            }
        }
        // The duration stays at -1 when no usable duration line was seen.
        if (seconds < 0) {
            throw new IOException("Not an audio or video file: " + file);
        }
        // Seconds are rounded to whole ms, e.g. 12.3456 s gives 12346.
        this.duration = Math.round(seconds * 1000);
        this.width = w;
        this.height = h;
        this.rotation = rot;
    }

    static String run(String... command) throws IOException {
        // Standard error is discarded so it cannot fill a pipe and stall the process; standard
        // output is read to its end before destroy.
        Process p = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        try {
            return IOUtils.toString(p.getInputStream(), StandardCharsets.UTF_8);
        } finally {
            p.destroy();
        }
    }

    public File getFile() {
        return file;
    }

    public String identifier() {
        return id;
    }

    /** Length in ms. */
    public long getDuration() {
        return duration;
    }

    /** The path that the media is read from. */
    public String fingerprint() {
        return file.getPath();
    }

    public boolean isReady() {
        return file.isFile();
    }

    public boolean hasVideo() {
        return width > 0;
    }

    public int frameWidth() {
        return width;
    }

    public int frameHeight() {
        return height;
    }

    public int rotation() {
        return rotation;
    }

    public String description() {
        return file.getName() + " " + duration + "ms" + (hasVideo() ? " " + width + "x" + height : "");
    }

    /** The video frame at ms, or null for audio. */
    public BufferedImage getSnapshot(long ms) {
        if (!hasVideo()) return null;
        try {
            // Seeking with -ss before -i seeks the input, e.g. 1500 ms becomes "1.5"; one frame is
            // written as PNG to standard output.
            Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", String.valueOf(ms / 1000.0), "-i", file.getPath(),
                    "-frames:v", "1", "-f", "image2pipe", "-vcodec", "png", "-").redirectError(ProcessBuilder.Redirect.DISCARD).start();
            byte[] png = IOUtils.toByteArray(p.getInputStream());
            // Empty or unreadable output yields null from ImageIO.read, the same as audio-only
            // media.
            return ImageIO.read(new ByteArrayInputStream(png));
        } catch (IOException e) {
            return null;
        }
    }
}
