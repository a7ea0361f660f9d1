// Stand-in for the APICloud engine's activity: it holds the window that modules insert views into.
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

public class UZAppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new RelativeLayout(this));
    }

    /** The activity the engine shows now; the engine keeps one. */
    public Activity getCurrentActivity() {
        return this;
    }
}
