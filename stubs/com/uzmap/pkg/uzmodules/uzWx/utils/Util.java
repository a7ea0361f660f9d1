// Stand-in for the APICloud engine's WeChat module utility: the app id from the app's config.
package com.uzmap.pkg.uzmodules.uzWx.utils;

import android.content.Context;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;

public class Util {

    public static String getAppId(Context context) {
        return AppInfo.getFeatureValue("wx", "apiKey");
    }
}
