package core;

import com.google.gson.JsonObject;

/** A job run in its own thread, with its parameters as a JSON object. */
public abstract class BackgroundTask extends Thread {

    private JsonObject params;

    public JsonObject getParams() {
        return params;
    }

    public JsonObject getData() {
        return params;
    }

    public void setParameters(JsonObject params) {
        this.params = params;
    }
}
