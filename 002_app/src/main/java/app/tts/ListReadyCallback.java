/*
 * Callback that ServerListLoader hands to SampleUnpacker. When loading finishes, it reaches the
 * dialog through the loader's window listener and flags the samples as ready.
 */
package app.tts;

final class ListReadyCallback implements LoadCallback {
    private ServerListLoader loader;

    ListReadyCallback(ServerListLoader serverListLoader) {
        this.loader = serverListLoader;
    }

    @Override
    public final void onLoaded() {
        TtsVoiceDialog.markWavReady(this.loader.windowListener.dialog);
    }
}
