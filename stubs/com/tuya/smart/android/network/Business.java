// Stand-in for the Tuya SDK's network layer: API requests, answered at once by an in-memory cloud
// (its clock, the account's geofences and their event reports).
package com.tuya.smart.android.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.lang.reflect.Type;
import java.util.Map;

public class Business {
    private static final JSONArray GEOFENCES = new JSONArray();

    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName);
    }

    /** The other side: a geofence the account saves in the cloud (any field may be null). */
    public static void putGeofence(String fenceId, String expr, String extraInfo) {
        JSONObject fence = new JSONObject();
        fence.put("fenceId", fenceId);
        fence.put("expr", expr);
        fence.put("extraInfo", extraInfo);
        synchronized (GEOFENCES) {
            GEOFENCES.add(fence);
        }
    }

    /** Sends the request; the answer's result is parsed as resultType. */
    protected <T> void request(String apiName, Map<String, Object> params, Type resultType, ResultListener<T> listener) {
        BusinessResponse response = answer(apiName, params);
        if (response.isSuccess()) {
            listener.onSuccess(response, JSON.<T>parseObject(response.getResult(), resultType), apiName);
        } else {
            listener.onFailure(response, null, apiName);
        }
    }

    private static BusinessResponse answer(String apiName, Map<String, Object> params) {
        synchronized (GEOFENCES) {
            if ("time.get".equals(apiName)) {
                return new BusinessResponse(true, null, null, String.valueOf(System.currentTimeMillis() / 1000));
            } else if ("geofence.list".equals(apiName)) {
                return new BusinessResponse(true, null, null, GEOFENCES.toJSONString());
            } else if ("geofence.event.report".equals(apiName)) {
                for (Object fence : GEOFENCES) {
                    if (params.get("fenceId").equals(((JSONObject) fence).get("fenceId"))) {
                        return new BusinessResponse(true, null, null, "true");
                    }
                }
                return new BusinessResponse(false, "GEOFENCE_NOT_EXIST", "no geofence " + params.get("fenceId"), null);
            }
            return new BusinessResponse(false, "API_NOT_EXIST", "no api " + apiName, null);
        }
    }

    /** Answers come at once, so no request is left to cancel. */
    public void onDestroy() {
    }
}
