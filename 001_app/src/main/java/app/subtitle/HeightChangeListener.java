package app.subtitle;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class HeightChangeListener implements ChangeListener { private ExportDialog dialog;

    HeightChangeListener(ExportDialog owner) {
        dialog = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        AppSettings.instance().setHeight(Integer.parseInt(dialog.heightSpinner.getValue().toString()));
        dialog.refreshPreview();
        if (dialog.syncing) return;
        // select resolution combo box
        for (int i=0;i<AppSettings.RESOLUTIONS.length;i++) {
            if (AppSettings.RESOLUTIONS[i].equals(dialog.widthSpinner.getValue() + "x" + dialog.heightSpinner.getValue())) {
                dialog.sizeCombo.setSelectedIndex(i);
                return;
            }
        }
        dialog.sizeCombo.setSelectedIndex(0);
    }
 }
