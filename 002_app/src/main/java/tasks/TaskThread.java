package tasks;

import java.io.File;

import com.google.gson.JsonObject;

import core.BackgroundTask;
import media.AudioConverter;
import org.arctime.main.Account;
import org.arctime.main.Media;

/**
 * Runs an upload task: first, unless the params say the server holds the audio already ("skipaf"),
 * it encodes the loaded media's audio to the "afile" path (Ogg Opus at the server's "opus_ar" sample
 * rate and "opus_ab" bit rate, 16000 and 32k by default) and hands ffmpeg's log on as "fflog"; then
 * it starts the task.
 */
public final class TaskThread extends Thread {

    private final BackgroundTask task;

    public TaskThread(BackgroundTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        JsonObject params = task.getParams();
        if (params != null && params.has("afile") && !(params.has("skipaf") && params.get("skipaf").getAsBoolean())) {
            Media media = Account.getInstance().getMedia();
            if (media != null) {
                File out = new File(params.get("afile").getAsString());
                if (out.getParentFile() != null) {
                    out.getParentFile().mkdirs();
                }
                String ar = params.has("opus_ar") ? params.get("opus_ar").getAsString() : "16000";
                String ab = params.has("opus_ab") ? params.get("opus_ab").getAsString() : "32k";
                String log = AudioConverter.encodeOpus(media.getFile().getPath(), 0, 0, out.getPath(), ar, ab);
                params.addProperty("fflog", log.length() > 4000 ? log.substring(log.length() - 4000) : log);
            }
        }
        task.start();
    }
}
