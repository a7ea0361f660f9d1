// Stand-in for the Tuya SDK's Wi-Fi pairing modes.
package com.tuya.smart.sdk.enums;

public enum ActivatorModelEnum {
    /**
     * The Tuya SDK also has TY_AP.
     */
    TY_EZ
}
