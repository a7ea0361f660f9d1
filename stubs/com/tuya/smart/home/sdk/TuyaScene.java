// Stand-in for the Tuya SDK's scene instance: one scene of the logged-in user's homes.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class TuyaScene {
    private final String sceneId;

    TuyaScene(String sceneId) {
        this.sceneId = sceneId;
    }

    public void deleteScene(IResultCallback callback) {
        List<SceneBean> list = Cloud.scenesWith(sceneId);
        Cloud.answer(callback, list, "scene " + sceneId, () -> {
            list.remove(Cloud.find(list, s -> s.id.equals(sceneId)));
            Cloud.scenesChanged();
        });
    }

    public void enableScene(String sceneId, IResultCallback callback) {
        setEnabled(sceneId, true, callback);
    }

    public void disableScene(String sceneId, IResultCallback callback) {
        setEnabled(sceneId, false, callback);
    }

    private void setEnabled(String sceneId, boolean enabled, IResultCallback callback) {
        SceneBean scene = Cloud.scene(sceneId);
        Cloud.answer(callback, scene, "scene " + sceneId, () -> {
            scene.enabled = enabled;
            Cloud.scenesChanged();
        });
    }

    /** Sends each device task's dps to its device; delays take no time here. */
    public void executeScene(IResultCallback callback) {
        SceneBean scene = Cloud.scene(sceneId);
        Cloud.answer(callback, scene, "scene " + sceneId, () -> {
            for (SceneTask task : scene.actions) {
                HomeBean home = Cloud.homeWithDevice(task.entityId);
                DeviceBean device = Cloud.device(home, task.entityId);
                if (device != null) {
                    Cloud.publish(device, task.executorProperty);
                }
            }
        });
    }

    /** Saves the scene in place of the stored one with its id. */
    public void modifyScene(SceneBean scene, ITuyaResultCallback<SceneBean> callback) {
        List<SceneBean> list = Cloud.scenesWith(sceneId);
        if (list == null || !sceneId.equals(scene.id)) {
            callback.onError(Cloud.NOT_FOUND, "scene " + sceneId + " not found");
            return;
        }
        list.set(list.indexOf(Cloud.find(list, s -> s.id.equals(sceneId))), TuyaSceneManager.save(scene));
        Cloud.scenesChanged();
        callback.onSuccess(scene);
    }
}
