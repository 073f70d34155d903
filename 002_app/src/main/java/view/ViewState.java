package view;

import ui.DialogParent;

/** The timeline's zoom; a refresh request lays the timeline out again. */
public final class ViewState {

    private static final ViewState instance = new ViewState();

    private float scale = 1.0f;

    public static ViewState getInstance() {
        return instance;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setRefreshNeeded(boolean refresh) {
        if (refresh) {
            DialogParent.get().refresh();
        }
    }
}
