// Stand-in for the Tuya SDK's operation list of one dp: the values it can be set to, and their names.
package com.tuya.smart.home.sdk.bean.scene.dev;

import java.util.LinkedHashMap;

public class TaskListBean {
    /** The dp id. */
    public String name;
    public LinkedHashMap<Object, String> tasks = new LinkedHashMap<>();

    public LinkedHashMap<Object, String> getTasks() {
        return tasks;
    }
}
