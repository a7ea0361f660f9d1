// Stand-in for the APICloud engine's module base: a page's scripts call its jsmethod_* methods.
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZAppActivity;
import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {

    private final UZWebView webView;

    public UZModule(UZWebView webView) {
        this.webView = webView;
    }

    public UZAppActivity getContext() {
        return (UZAppActivity) webView.getContext();
    }

    public Context context() {
        return getContext();
    }

    public Activity activity() {
        return getContext();
    }

    public void runOnUiThread(Runnable action) {
        getContext().runOnUiThread(action);
    }

    public String getFeatureValue(String feature, String param) {
        return AppInfo.getFeatureValue(feature, param);
    }

    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params) {
        insertViewToCurWindow(view, params, null, false);
    }

    /** fixedOn names the frame to fix the view on; this engine has one window, which holds them all. */
    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed) {
        // The fixed argument is not read in this stub, whereas in APICloud it decides whether the
        // inserted view stays put or scrolls with its window's or frame's page.
        ViewGroup window = (ViewGroup) getContext().findViewById(android.R.id.content);
        ViewGroup root = (ViewGroup) window.getChildAt(0);
        if (view.getParent() == root) {
            view.setLayoutParams(params);
        } else {
            root.addView(view, params);
        }
    }

    public void removeViewFromCurWindow(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
