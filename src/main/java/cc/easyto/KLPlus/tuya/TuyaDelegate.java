/*
 * Application delegate whose constructor and four lifecycle hooks only defer to the base
 * ApplicationDelegate and add no behavior of their own.
 */
package cc.easyto.KLPlus.tuya;

import android.app.Activity;
import android.content.Context;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

public class TuyaDelegate extends ApplicationDelegate {
    public TuyaDelegate() {

    }

    /**
     * Each hook here does nothing beyond its super call, so the base class's handling at create,
     * resume, pause and finish is kept unchanged.
     */
    @Override
    public void onApplicationCreate(Context context, AppInfo info) {
        super.onApplicationCreate(context, info);
    }

    @Override
    public void onActivityResume(Activity activity, AppInfo info) {
        super.onActivityResume(activity, info);
    }

    @Override
    public void onActivityPause(Activity activity, AppInfo info) {
        super.onActivityPause(activity, info);
    }

    @Override
    public void onActivityFinish(Activity activity, AppInfo info) {
        super.onActivityFinish(activity, info);
    }
}
