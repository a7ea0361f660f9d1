// Stand-in for the APICloud engine's web view: the page whose scripts call the modules.
package com.uzmap.pkg.uzcore;

import android.webkit.WebView;

public class UZWebView extends WebView {

    public UZWebView(UZAppActivity activity) {
        super(activity);
    }
}
