// Stand-in for the Tuya SDK's scene task: data points for a device, or a delay.
package com.tuya.smart.home.sdk.bean.scene;

import java.util.List;
import java.util.Map;

public class SceneTask {
    /** Given by the cloud when the scene is saved. */
    public String id;
    /** The device id, or "delay". */
    public String entityId;
    /** A device's dps, or a delay's "minutes" and "seconds" as text. */
    public Map<String, Object> executorProperty;
    /** Per dp: its id and value as text. */
    public Map<String, List<String>> actionDisplayNew;

    public String getId() {
        return id;
    }

    public String getEntityId() {
        return entityId;
    }

    public Map<String, Object> getExecutorProperty() {
        return executorProperty;
    }

    public Map<String, List<String>> getActionDisplayNew() {
        return actionDisplayNew;
    }
}
