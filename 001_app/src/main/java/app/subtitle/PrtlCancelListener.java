/*
 * Marks the owning PRTL export as cancelled when its progress dialog is being closed, so the loops
 * stop at their next check.
 */
package app.subtitle;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class PrtlCancelListener extends WindowAdapter {
    private PrtlExportThread owner;

    PrtlCancelListener(PrtlExportThread owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        owner.cancelled = true;
    }
}
