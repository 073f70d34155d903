/*
 * A Shift triple-click on the engine label turns on ServerConfig.debugMode. Engines already listed
 * stay as they are; the flag is read when ServerLoadThread next builds the list.
 */
package app.asr;

import gui.Logger;
import lang.ServerConfig;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DebugUnlockListener extends MouseAdapter {
    
    private AsrDialog2 dialog;
    
    DebugUnlockListener(AsrDialog2 dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.isShiftDown()) {
            if (e.getClickCount() == 3) {
                ServerConfig.debugMode = true;
                Logger.log("OK");
            }
        }
    }
}
