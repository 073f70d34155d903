package app.i18n;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.util.List;

import org.junit.Test;

public class StringTablesTest {

    // Touching a field runs the class's static block, which looks up every key of its bundle.

    @Test
    public void coreBundleHasEveryKey() {
        assertNotNull(CoreStrings.undo);
    }

    @Test
    public void mediaBundleHasEveryKey() {
        assertNotNull(MediaStrings.mediaWriteMeta);
    }

    @Test
    public void otherBundleHasEveryKey() {
        assertNotNull(UiStrings.avFile);
    }

    @Test
    public void voiceBundleHasEveryKey() {
        assertNotNull(VoiceStrings.millisecond);
    }

    @Test
    public void translationsAreListed() {
        List lines = AppConfig.loadTranslations();
        assertNotNull(lines);
        assertFalse(lines.isEmpty());
        for (Object line : lines) {
            assertFalse(line.toString().trim().isEmpty());
        }
    }
}
