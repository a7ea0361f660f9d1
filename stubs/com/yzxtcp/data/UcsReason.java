// Stand-in for the Yunzhixun VoIP SDK's event reason: a code.
package com.yzxtcp.data;

public class UcsReason {

    private final int reason;

    public UcsReason(int reason) {
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }
}
