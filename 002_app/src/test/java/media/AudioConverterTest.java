package media;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import audio.AudioInfo;
import audio.WaveformReader;

public class AudioConverterTest {

    @Test
    public void cutsEncodesAndReadsAToneWithFfmpeg() throws Exception {
        File dir = Files.createTempDirectory("conv").toFile();
        File tone = new File(dir, "tone.wav");
        AudioConverter.ffmpeg("-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=3", "-ar", "44100", tone.getPath());
        assertEquals(3000, AudioInfo.getLength(tone), 50);
        File part = new File(dir, "part.wav");
        assertTrue(AudioConverter.extract(tone.getPath(), 1000, 2000, part.getPath(), "16000"));
        assertEquals(16000, AudioInfo.getSampleRate(part));
        assertEquals(1000, AudioInfo.getLength(part), 30);
        byte[] peaks = WaveformReader.read(part, null);
        assertNotNull(peaks);
        assertEquals(100, peaks.length, 2);
        File ogg = new File(dir, "up.ogg");
        String log = AudioConverter.encodeOpus(tone.getPath(), 0, 0, ogg.getPath(), "16000", "32k");
        assertTrue(log, ogg.length() > 0);
        assertFalse(AudioConverter.convert(new File(dir, "missing.wav").getPath(), new File(dir, "x.wav").getPath(), "16000"));
    }
}
