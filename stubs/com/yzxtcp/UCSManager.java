// Stand-in for the Yunzhixun VoIP SDK's connection to its server: a non-empty token logs in.
package com.yzxtcp;

import android.content.Context;

import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ILoginListener;

public class UCSManager {

    private static final int LOGIN_OK = 300107, LOGIN_REFUSED = 300108;

    private static boolean connected;

    /** The connection is made by connect; nothing to set up before it here. */
    public static void init(Context context) {
    }

    public static void connect(String token, ILoginListener listener) {
        connected = token != null && !token.isEmpty();
        listener.onLogin(new UcsReason(connected ? LOGIN_OK : LOGIN_REFUSED));
    }

    public static boolean isConnect() {
        return connected;
    }
}
