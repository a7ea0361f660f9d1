// Stand-in for the Tuya SDK's pairing manager: tokens of a home, and the pairing of devices that
// are in pairing mode (Wi-Fi, or a gateway found on the local network) into the token's home.
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.home.sdk.api.IGwSearchListener;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

public class TuyaActivatorManager {

    TuyaActivatorManager() {
    }

    public void getActivatorToken(long homeId, ITuyaActivatorGetToken callback) {
        if (Cloud.home(homeId) == null) {
            callback.onFailure(Cloud.NOT_FOUND, "home " + homeId + " not found");
            return;
        }
        String token = "token" + Cloud.newId();
        Cloud.tokens.put(token, homeId);
        callback.onSuccess(token);
    }

    /** Wi-Fi pairing: a plug in pairing mode joins the token's home. */
    public ITuyaActivator newMultiActivator(ActivatorBuilder builder) {
        return activator(builder.token, Cloud.joinsWifi(builder.password), builder.listener, "wifi" + Cloud.newId(),
                "wifiPlug", "Wi-Fi plug");
    }

    /** Gateway pairing: the gateway found joins the token's home. */
    public ITuyaActivator newGwActivator(TuyaGwActivatorBuilder builder) {
        return activator(builder.token, true, builder.listener, builder.hgwBean.gwId, "zigbeeGateway",
                "Zigbee gateway");
    }

    /** online: whether the device gets online; else pairing times out. */
    private static ITuyaActivator activator(String token, boolean online, ITuyaSmartActivatorListener listener,
                                            String devId, String productId, String name) {
        return new ITuyaActivator() {
            @Override
            public void start() {
                if (!online) {
                    listener.onError(Cloud.TIMEOUT, "device " + devId + " did not get online");
                    return;
                }
                Long homeId = Cloud.tokens.get(token);
                DeviceBean device = homeId == null ? null : Cloud.join(homeId, devId, productId, name);
                if (device == null) {
                    listener.onError(Cloud.NOT_FOUND, "no home for token " + token);
                } else {
                    listener.onActiveSuccess(device);
                }
            }

            /** The device joins as soon as pairing starts, so there is nothing left to stop. */
            @Override
            public void stop() {
            }

            @Override
            public void onDestroy() {
            }
        };
    }

    public GwSearch newTuyaGwActivator() {
        return new GwSearch();
    }

    /** A search of the local network for gateways in pairing mode: it finds one. */
    public static class GwSearch {

        public GwSearch newSearcher() {
            return this;
        }

        public void registerGwSearchListener(IGwSearchListener listener) {
            HgwBean gateway = new HgwBean();
            gateway.gwId = "gw" + Cloud.newId();
            listener.onDevFind(gateway);
        }
    }
}
