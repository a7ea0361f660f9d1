/*
 * Activates SIG mesh devices in batches of five, one batch at a time, and forwards each device's
 * outcome to a listener. The constructor splits the found devices into groups. start() takes the
 * first group, and each subclass's startGroup() reports back through onPerSuccess/onPerFail and
 * then onGroupFinish or onGroupFail, which start the next group. stop() sets a shared cancelled
 * flag that halts this chain. Per-group tracking data lives in trackParams; it is reset for each
 * group and extended with each device result.
 */
package com.tuya.smart.common;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SigMeshBatchActivator {

    private static final String TAG = "SigBatchActivatorBase";
    Handler handler = new Handler(Looper.getMainLooper());
    HashMap<String, Object> trackParams = new HashMap<>();
    private AtomicBoolean cancelled = new AtomicBoolean(false);
    private ITuyaBlueMeshActivatorListener listener;
    private List<List<SigMeshSearchDeviceBean>> pendingGroups;

    public SigMeshBatchActivator(List<SigMeshSearchDeviceBean> searchDeviceBeans) {
        // Example: 12 devices give groups of 5, 5 and 2.
        pendingGroups = splitIntoGroups(searchDeviceBeans, 5);
    }

    public void start(ITuyaBlueMeshActivatorListener listener) {
        // Clears the flag so that start() works again after an earlier stop().
        cancelled.set(false);
        this.listener = listener;
        activateNextGroup();
    }

    private <T> List<List<T>> splitIntoGroups(List<T> source, int groupSize) {
        int total = source.size();
        // Example: total 12, size 5 gives (12+4)/5 = 3 groups; total 0 gives 0 groups.
        int numGroups = (total + groupSize - 1) / groupSize; // 向上取整

        List<List<T>> groups = new ArrayList<>(numGroups);

        for (int i = 0; i < numGroups; i++) {
            int start = i * groupSize;
            int end = (i + 1) * groupSize;
            if (end > total) {
                end = total;
            }
            // Each group is a subList view over the caller's list, not a copy.
            List<T> subList = source.subList(start, end);
            groups.add(subList);
        }

        return groups;
    }

    private void activateNextGroup() {
        L.d(TAG, "doNextGroupActivator() called " + "searchDeviceBeans = " + pendingGroups.size());
        // An empty device list or a cancelled run goes straight to onFinish.
        if (!cancelled.get() && pendingGroups.size() > 0) {
            List<SigMeshSearchDeviceBean> activationConfigList = pendingGroups.remove(0);
            // Each group starts with fresh tracking data; beginTime is in epoch seconds.
            trackParams.clear();
            trackParams.put("type", "ble_config_sigmesh_quick");
            trackParams.put("beginTime", String.valueOf(System.currentTimeMillis() / 1000));
            startGroup(activationConfigList);
        } else {
            if (listener != null) {
                listener.onFinish();
            }
        }

    }

    public void stop() {
        cancelled.set(true);
        // Drops every callback queued on the main-thread handler before the subclass cancels its
        // current work.
        handler.removeCallbacksAndMessages(null);
        cancelCurrent();
        if (listener != null) {
            listener.onFinish();
        }
    }

    boolean isCancelled() {
        return cancelled.get();
    }

    abstract void startGroup(List<SigMeshSearchDeviceBean> activationConfigList);

    abstract void cancelCurrent();

    protected void onGroupFail(List<SigMeshSearchDeviceBean> beanList, String code, String
            msg) {
        L.d(TAG, "onGroupFail() called with: beanList = [" + beanList + "], code = [" + code + "], msg = [" + msg + "]");
        // Clears the queued callbacks of the finished group so they cannot fire while the next
        // group runs.
        handler.removeCallbacksAndMessages(null);
        activateNextGroup();
    }

    protected void onGroupFinish() {
        L.e(TAG, "onGroupFinish: ");
        handler.removeCallbacksAndMessages(null);
        activateNextGroup();
    }

    protected void onPerSuccess(String uuid, DeviceBean deviceBean) {
        L.d(TAG, "onPerSuccess() called with: " + "mac = [" + uuid + "], bean = [" + deviceBean + "]");
        trackParams.put("result", "success");
        // Removes any errorMsg left by an earlier failure in the same group, so it is not sent
        // with this success.
        trackParams.remove("errorMsg");
        trackParams.put("endTime", String.valueOf(System.currentTimeMillis() / 1000));
        EventTracker.track("e6b5236772babeeddbe2f95e5b760eae", trackParams);
        if (listener != null) {
            listener.onSuccess(uuid, deviceBean);
        }
    }


    protected void onPerFail(String mac, String code, String msg) {
        L.d(TAG, "onPerFail() called with: mac = [" + mac + "], code = [" + code + "], msg = [" + msg + "]");
        trackParams.put("endTime", String.valueOf(System.currentTimeMillis() / 1000));
        trackParams.put("result", "failure");
        trackParams.put("errorMsg", "[" + code + "]" + msg);
        EventTracker.track("e6b5236772babeeddbe2f95e5b760eae", trackParams);
        if (listener != null) {
            listener.onError(mac, code, msg);
        }
    }
}
