package app.tts;

/** Told when the voice samples are on disk (unpacked and converted to WAV). */
interface LoadCallback {
    void onLoaded();
}
