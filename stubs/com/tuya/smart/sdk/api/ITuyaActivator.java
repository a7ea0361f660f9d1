// Stand-in for the Tuya SDK's pairing of a device in pairing mode into a home.
package com.tuya.smart.sdk.api;

public interface ITuyaActivator {

    void start();

    void stop();

    void onDestroy();
}
