/*
 * Sets the owning image export's cancelled flag when its progress dialog is being closed, stopping
 * the render loop at its next check.
 */
package app.subtitle;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class SubtitleImageCancelListener extends WindowAdapter {
    private SubtitleImageExportThread owner;

    SubtitleImageCancelListener(SubtitleImageExportThread owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        owner.cancelled = true;
    }
}
