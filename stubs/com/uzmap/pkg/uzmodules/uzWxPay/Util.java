// Stand-in for the APICloud engine's WeChat Pay module utility: the app id from the app's config.
package com.uzmap.pkg.uzmodules.uzWxPay;

import android.content.Context;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;

public class Util {

    public static String getAppId(Context context) {
        return AppInfo.getFeatureValue("wxPay", "apiKey");
    }
}
