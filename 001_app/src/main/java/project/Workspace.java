package project;

import javax.swing.SwingUtilities;

import ui.DialogParent;

/** Brings the edits of the timeline into the project: the blocks in time order, the cut points, the view. */
public final class Workspace {

    public static void commitEdits() {
        TaskStore.getInstance().prepare();
        SwingUtilities.invokeLater(() -> DialogParent.get().refresh());
    }
}
