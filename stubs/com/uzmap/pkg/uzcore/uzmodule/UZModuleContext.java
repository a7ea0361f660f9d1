// Stand-in for the APICloud engine's call context: the JSON arguments of one script call, and
// the callbacks that go back to the script.
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UZModuleContext extends JSONObject {

    /** One callback: data (JSONObject, JSONArray or text) or an error, and whether it was the call's last. */
    public static final class Callback {
        public final Object data;
        public final JSONObject error;
        public final boolean delete;

        Callback(Object data, JSONObject error, boolean delete) {
            this.data = data;
            this.error = error;
            this.delete = delete;
        }

        @Override
        public String toString() {
            return (error == null ? "success " + data : "error " + error + (data == null ? "" : " " + data))
                    + " delete=" + delete;
        }
    }

    public final String method;
    /** The callbacks delivered so far, in order: what the script has received. */
    public final List<Callback> callbacks = Collections.synchronizedList(new ArrayList<Callback>());
    private final Activity activity;

    public UZModuleContext(String method, String json, Activity activity) throws JSONException {
        super(json == null || json.trim().isEmpty() ? "{}" : json);
        this.method = method;
        this.activity = activity;
    }

    public Activity getContext() {
        return activity;
    }

    public List<Object> optArray(String name) {
        JSONArray array = optJSONArray(name);
        if (array == null) {
            return null;
        }
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.opt(i));
        }
        return list;
    }

    /** delete true: the call's last callback; false keeps the callback registered for more. */
    public void success(JSONObject ret, boolean delete) {
        callbacks.add(new Callback(ret, null, delete));
    }

    public void success(String ret, boolean isJson, boolean delete) {
        Object data = ret;
        if (isJson) {
            try {
                data = new JSONTokener(ret).nextValue();
            } catch (JSONException e) {
                data = ret;
            }
        }
        callbacks.add(new Callback(data, null, delete));
    }

    public void error(JSONObject ret, JSONObject err, boolean delete) {
        callbacks.add(new Callback(ret, err == null ? new JSONObject() : err, delete));
    }

    public boolean isFinished() {
        synchronized (callbacks) {
            return !callbacks.isEmpty() && callbacks.get(callbacks.size() - 1).delete;
        }
    }
}
