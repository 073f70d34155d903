/*
 * Tells the dialog its waveform is ready when the sample unpacker's task calls back.
 */
package app.tts;

final class ServerLoadCallback implements LoadCallback {
   private ServerLoader loader;

   ServerLoadCallback(ServerLoader loader) {
      this.loader = loader;
   }

   @Override
   public final void onLoaded() {
      this.loader.windowListener.panel.markWaveReady();
   }
}
