// Stand-in for the Yunzhixun VoIP SDK's call API: one call at a time, in memory; the callee
// answers as soon as the line connects. Without a login a dial fails.
package com.yzx.api;

import com.yzx.listenerInterface.CallStateListener;
import com.yzxtcp.UCSManager;
import com.yzxtcp.data.UcsReason;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCSCall {

    /** The reason a hang-up reports. */
    private static final int HUNG_UP = 300221;
    /** The reason a dial without a login reports. */
    private static final int NOT_CONNECTED = 300222;

    private static final List<CallStateListener> listeners = new CopyOnWriteArrayList<>();
    /** The number of the call in progress; null when there is none. */
    private static String current;

    public static void addCallStateListener(CallStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeCallStateListener(CallStateListener listener) {
        listeners.remove(listener);
    }

    public static void dial(CallType type, String phone, String userData) {
        if (!UCSManager.isConnect()) {
            for (CallStateListener listener : listeners) {
                listener.onDialFailed(phone, new UcsReason(NOT_CONNECTED));
            }
            return;
        }
        current = phone;
        for (CallStateListener listener : listeners) {
            listener.onConnecting(phone);
        }
        for (CallStateListener listener : listeners) {
            listener.onAnswer(phone, userData);
        }
    }

    /** Ends the call in progress, if any, and tells the listeners. */
    public static void hangUp(String callId) {
        String ended = current;
        if (ended == null) {
            return;
        }
        current = null;
        for (CallStateListener listener : listeners) {
            listener.onHangUp(ended, new UcsReason(HUNG_UP));
        }
    }
}
