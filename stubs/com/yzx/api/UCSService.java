// Stand-in for the Yunzhixun VoIP SDK's call service.
package com.yzx.api;

import android.content.Context;

public class UCSService {

    /** The calls here run in memory: there is no audio engine to start. */
    public static void init(Context context, boolean log) {
    }
}
