// Stand-in for the Tuya home SDK's entry: it hands out the managers and instances that work on the
// in-memory cloud.
package com.tuya.smart.home.sdk;

import android.app.Application;

import com.tuya.smart.android.ble.ITuyaBleOperator;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaDevice;

public class TuyaHomeSdk {
    /** Whether the SDK logs its work; this stand-in only keeps the flag. */
    private static boolean debugMode;

    public static void init(Application application, String appKey, String appSecret) {
        TuyaSdk.init(application, appKey, appSecret);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static TuyaUser getUserInstance() {
        return new TuyaUser();
    }

    public static TuyaHomeManager getHomeManagerInstance() {
        return new TuyaHomeManager();
    }

    public static TuyaMemberManager getMemberInstance() {
        return new TuyaMemberManager();
    }

    public static TuyaSceneManager getSceneManagerInstance() {
        return new TuyaSceneManager();
    }

    public static TuyaActivatorManager getActivatorInstance() {
        return new TuyaActivatorManager();
    }

    public static TuyaDataManager getDataInstance() {
        return new TuyaDataManager();
    }

    public static ITuyaBleOperator getBleOperator() {
        return new TuyaBle();
    }

    public static TuyaBle getBleManager() {
        return new TuyaBle();
    }

    public static ITuyaHome newHomeInstance(long homeId) {
        return new TuyaHome(homeId);
    }

    public static TuyaRoom newRoomInstance(long roomId) {
        return new TuyaRoom(roomId);
    }

    public static TuyaGroup newGroupInstance(long groupId) {
        return new TuyaGroup(groupId);
    }

    public static TuyaScene newSceneInstance(String sceneId) {
        return new TuyaScene(sceneId);
    }

    public static ITuyaDevice newDeviceInstance(String devId) {
        return new TuyaDevice(devId);
    }
}
