/*
 * Holds one ActivationConfig that callers can read or replace after construction.
 */
package com.tuya.smart.common;

public class PayloadHolder {
    private ActivationConfig payload;

    public PayloadHolder(ActivationConfig payload) {
        this.payload = payload;
    }

    public ActivationConfig getPayload() {
        return payload;
    }

    public void setPayload(ActivationConfig payload) {
        this.payload = payload;
    }
}
