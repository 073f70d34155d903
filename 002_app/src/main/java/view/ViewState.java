package view;

import ui.DialogParent;

/** The timeline's zoom, which nothing in this program reads; a refresh request lays the timeline out again. */
public final class ViewState {

    private static final ViewState instance = new ViewState();

    public static ViewState getInstance() {
        return instance;
    }

    public void setScale(float scale) {
    }

    public void setRefreshNeeded(boolean refresh) {
        if (refresh) {
            DialogParent.get().refresh();
        }
    }
}
