/*
 * Starts a new thread that runs local speech recognition over the given segments.
 */
package app.asr;

import java.util.ArrayList;

public final class LocalAsrLauncher {
  public static void start2(ArrayList targets) {
    new LocalAsrThread(targets).start();
  }
}
