// Stand-in for the Tuya SDK's scene manager: scenes of homes, their tasks, and the look-ups they use.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.dev.TaskListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.ISmartUpdateListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TuyaSceneManager {

    TuyaSceneManager() {
    }

    public void getSceneList(long homeId, ITuyaResultCallback<List<SceneBean>> callback) {
        if (Cloud.home(homeId) == null) {
            callback.onError(Cloud.NOT_FOUND, "home " + homeId + " not found");
            return;
        }
        callback.onSuccess(new ArrayList<>(Cloud.scenes.get(homeId)));
    }

    public void registerSmartUpdateListener(ISmartUpdateListener listener) {
        Cloud.sceneListeners.add(listener);
    }

    public void unRegisterSmartUpdateListener(ISmartUpdateListener listener) {
        Cloud.sceneListeners.remove(listener);
    }

    /** What a condition can test on the device: each boolean dp, on or off. */
    public void getDeviceConditionOperationList(String devId, ITuyaResultCallback<List<TaskListBean>> callback) {
        DeviceBean device = Cloud.device(Cloud.homeWithDevice(devId), devId);
        if (device == null) {
            callback.onError(Cloud.NOT_FOUND, "device " + devId + " not found");
            return;
        }
        List<TaskListBean> list = new ArrayList<>();
        for (Map.Entry<String, Object> dp : device.dps.entrySet()) {
            if (dp.getValue() instanceof Boolean) {
                TaskListBean bean = new TaskListBean();
                bean.name = dp.getKey();
                bean.tasks.put(true, "on");
                bean.tasks.put(false, "off");
                list.add(bean);
            }
        }
        callback.onSuccess(list);
    }

    /** The place at the coordinates: a city named by them, one per tenth of a degree. */
    public void getCityByLatLng(String lon, String lat, ITuyaResultCallback<PlaceFacadeBean> callback) {
        double longitude = Double.parseDouble(lon), latitude = Double.parseDouble(lat);
        PlaceFacadeBean place = new PlaceFacadeBean();
        place.province = "";
        place.city = String.format(Locale.US, "%.1f,%.1f", latitude, longitude);
        // The city id is computed from the coordinates rather than taken from Tuya's cloud, as the
        // Tuya SDK does: latitude 0, longitude 0 gives round(900) * 3600 + round(1800) = 3241800.
        place.cityId = Math.round((latitude + 90) * 10) * 3600 + Math.round((longitude + 180) * 10);
        callback.onSuccess(place);
    }

    public SceneTask createDpTask(String devId, Map<String, Object> dps) {
        SceneTask task = new SceneTask();
        task.entityId = devId;
        task.executorProperty = dps;
        task.actionDisplayNew = new LinkedHashMap<>();
        dps.forEach((dp, value) -> task.actionDisplayNew.put(dp, Arrays.asList(dp, String.valueOf(value))));
        return task;
    }

    public SceneTask createDelayTask(int minutes, int seconds) {
        SceneTask task = new SceneTask();
        task.entityId = "delay";
        task.executorProperty = new LinkedHashMap<>();
        task.executorProperty.put("minutes", String.valueOf(minutes));
        task.executorProperty.put("seconds", String.valueOf(seconds));
        return task;
    }

    /** A new scene of the home, not enabled; an automation when it has conditions. */
    public void createScene(long homeId, String name, boolean stickyOnTop, String background, String displayColor,
                            String icon, List<SceneCondition> conditions, List<SceneTask> tasks,
                            List<?> preConditions, int matchType, ITuyaResultCallback<SceneBean> callback) {
        if (Cloud.home(homeId) == null) {
            callback.onError(Cloud.NOT_FOUND, "home " + homeId + " not found");
            return;
        }
        // stickyOnTop, background, icon and preConditions are ignored here, while the Tuya SDK
        // sends them with the new scene.
        SceneBean scene = new SceneBean();
        scene.id = String.valueOf(Cloud.newId());
        scene.name = name;
        scene.displayColor = displayColor;
        scene.matchType = matchType;
        scene.conditions = conditions;
        scene.actions = tasks;
        Cloud.scenes.get(homeId).add(save(scene));
        Cloud.scenesChanged();
        callback.onSuccess(scene);
    }

    /** Gives ids to the scene's new conditions and tasks. */
    static SceneBean save(SceneBean scene) {
        for (SceneCondition condition : scene.conditions) {
            condition.id = condition.id == null ? String.valueOf(Cloud.newId()) : condition.id;
        }
        for (SceneTask task : scene.actions) {
            task.id = task.id == null ? String.valueOf(Cloud.newId()) : task.id;
        }
        return scene;
    }
}
