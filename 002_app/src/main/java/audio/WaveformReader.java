/*
 * Turns a 16-bit signed PCM WAV file into one peak byte per 10 ms, and can also save those bytes
 * to a cache file. Other formats and read errors give null.
 */
package audio;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.apache.commons.io.FileUtils;

/** The waveform of a WAV file: one peak byte (0..255) per 10 ms. */
public final class WaveformReader {

    /** Reads the peaks; writes them to cache too when it is given. Null when the file cannot be read. */
    public static byte[] read(File wav, File cache) {
        try (AudioInputStream in = AudioSystem.getAudioInputStream(wav)) {
            AudioFormat f = in.getFormat();
            // Only 16-bit signed PCM is handled, because the loop below reads exactly two bytes
            // per sample.
            if (f.getEncoding() != AudioFormat.Encoding.PCM_SIGNED || f.getSampleSizeInBits() != 16) {
                return null;
            }
            int frameSize = f.getFrameSize();
            // The number of frames in 10 ms: 44100 Hz gives 441 frames per peak, and rates under
            // 100 Hz still give 1.
            int framesPerPeak = Math.max(1, (int) (f.getFrameRate() / 100));
            boolean big = f.isBigEndian();
            ByteArrayOutputStream peaks = new ByteArrayOutputStream();
            byte[] buf = new byte[frameSize * framesPerPeak];
            int n;
            while ((n = in.readNBytes(buf, 0, buf.length)) > 0) {
                int max = 0;
                // The loop steps one frame at a time and reads only its first two bytes, the first
                // channel. The i + 1 < n check guards a short last read.
                for (int i = 0; i + 1 < n; i += frameSize) {
                    // The high byte keeps its sign and the low byte is masked, giving
                    // -32768..32767.
                    int v = big ? (buf[i] << 8) | (buf[i + 1] & 0xff) : (buf[i + 1] << 8) | (buf[i] & 0xff);
                    max = Math.max(max, Math.abs(v));
                }
                // A shift by 7 maps 32767 to 255; the cap catches 32768, the absolute value of
                // -32768, which would give 256.
                peaks.write(Math.min(255, max >> 7));
            }
            byte[] result = peaks.toByteArray();
            if (cache != null) {
                FileUtils.writeByteArrayToFile(cache, result);
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
