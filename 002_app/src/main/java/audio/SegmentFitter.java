/*
 * Changes the tempo of a block's audio with ffmpeg so that its length matches a target, writes the
 * result back over the original file, then re-measures the length and rebuilds the waveform. It
 * returns false on any missing input, ffmpeg failure or I/O error.
 */
package audio;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import core.Segment;

/** Stretches a block's audio (ffmpeg atempo) to a length in ms, and updates its length and waveform. */
public final class SegmentFitter {

    public static boolean fit(Segment segment, int length) {
        try {
            File audio = segment.getAudioFile(false);
            long current = segment.getAudioLength();
            // A missing file or a non-positive length would make the tempo ratio meaningless, so
            // nothing is changed.
            if (audio == null || !audio.isFile() || current <= 0 || length <= 0) {
                return false;
            }
            // Tempo above 1 speeds up: 6000 ms of audio fitted into 4000 ms gives 1.5.
            double tempo = current / (double) length;
            // Within 1% of the target, the file is left untouched and counted as fitted.
            if (Math.abs(tempo - 1) < 0.01) {
                return true;
            }
            StringBuilder filter = new StringBuilder();
            // Each atempo stage is kept within 0.5..2.0 by chaining, so 5.0 becomes
            // atempo=2.0,atempo=2.0,atempo=1.25000.
            while (tempo > 2.0) {
                filter.append("atempo=2.0,");
                tempo /= 2.0;
            }
            // Likewise 0.2 becomes atempo=0.5,atempo=0.5,atempo=0.80000.
            while (tempo < 0.5) {
                filter.append("atempo=0.5,");
                tempo /= 0.5;
            }
            // Locale.ROOT keeps a dot as the decimal separator in the filter string.
            filter.append(String.format(java.util.Locale.ROOT, "atempo=%.5f", tempo));
            // The output goes to a fit- file beside the source, since ffmpeg cannot write over its
            // own input.
            File out = new File(audio.getParentFile(), "fit-" + audio.getName());
            Process p = new ProcessBuilder("ffmpeg", "-y", "-nostdin", "-v", "error", "-i", audio.getPath(),
                    "-filter:a", filter.toString(), out.getPath()).redirectErrorStream(true).start();
            String log = IOUtils.toString(p.getInputStream(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0 || !out.isFile()) {
                System.err.println("[ffmpeg] " + log);
                return false;
            }
            FileUtils.copyFile(out, audio);
            out.delete();
            // The new length is measured with ffprobe rather than set to the target.
            segment.setAudioLength(AudioInfo.getLength(audio));
            segment.setAudioChanged(true);
            byte[] energy = WaveformReader.read(audio, segment.getWaveformCache(false, null));
            if (energy != null) {
                segment.setWaveform(energy);
            }
            return true;
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            // The interrupt flag is restored so the calling thread can still see it.
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
