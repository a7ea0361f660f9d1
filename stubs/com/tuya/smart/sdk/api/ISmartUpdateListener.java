// Stand-in for the Tuya SDK's listener of scene changes.
package com.tuya.smart.sdk.api;

public interface ISmartUpdateListener {

    void onSmartUpdateListener();

    void onCollectionsUpdateListener();
}
