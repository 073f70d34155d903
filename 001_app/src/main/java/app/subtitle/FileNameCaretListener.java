/*
 * Writes the name field into the saved sequence name and redraws the preview on every caret
 * update, which Swing fires for caret moves as well as edits.
 */
package app.subtitle;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

final class FileNameCaretListener implements CaretListener { private ExportDialog dialog;

    FileNameCaretListener(ExportDialog owner) {
        dialog = owner;
    }

    @Override
    public final void caretUpdate(CaretEvent e) {
        ExportSettings.current().setSequenceName(dialog.nameField.getText());
        dialog.refreshPreview();
    }
 }
