/*
 * Exposes the Bugly crash-report SDK to the host's script layer through jsmethod_ methods that
 * each take a UZModuleContext. jsmethod_init reads "txBugly" feature values, builds a UserStrategy
 * from them, and initializes CrashReport with the application context. The other methods either
 * pass script arguments straight to CrashReport setters without replying, or read a value from
 * CrashReport and reply through MouleUtil.succes with a one-entry or multi-entry map. The only
 * state kept here is appId, written during init.
 */
package com.dorrobex.txbugly;

import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrobex.txbugly.Utils.MouleUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TxBuglyModule extends UZModule {

    /**
     * Bugly app id read from the feature config in jsmethod_init and passed to initCrashReport.
     */
    public String appId;

    public TxBuglyModule(UZWebView webView) {
        super(webView);
    }

    public void jsmethod_init(final UZModuleContext moduleContext) {
        appId = getFeatureValue("txBugly", "appId_Android");
        String debugModel = getFeatureValue("txBugly", "debug");
        // Debug is on unless the config value is exactly "false". A null, missing or differently
        // cased value such as "FALSE" leaves debug true, because TextUtils.equals compares
        // case-sensitively and treats null as unequal.
        boolean debug = !TextUtils.equals(debugModel, "false");
        String channel = getFeatureValue("txBugly", "channel");
        String version = getFeatureValue("txBugly", "version");
        String deviceIdentifier = getFeatureValue("txBugly", "deviceIdentifier");
        String blockMonitorEnable = getFeatureValue("txBugly", "blockMonitorEnable");
        String blockMonitorTimeout = getFeatureValue("txBugly", "blockMonitorTimeout");
        String symbolicateInProcessEnable = getFeatureValue("txBugly", "symbolicateInProcessEnable");
        String unexpectedTerminatingDetectionEnable = getFeatureValue("txBugly", "unexpectedTerminatingDetectionEnable");
        String viewControllerTrackingEnable = getFeatureValue("txBugly", "viewControllerTrackingEnable");
        String consolelogEnable = getFeatureValue("txBugly", "consolelogEnable");
        String crashAbortTimeout = getFeatureValue("txBugly", "crashAbortTimeout");
        String exception = getFeatureValue("txBugly", "exception");
        String reportDelay = getFeatureValue("txBugly", "reportDelay");
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(this.context());
        // Each optional strategy field is set only when its config value is non-empty, so absent
        // entries keep the SDK defaults.
        if (!TextUtils.isEmpty(channel))
            userStrategy.setAppChannel(channel);
        if (!TextUtils.isEmpty(version))
            userStrategy.setAppVersion(version);
        if (!TextUtils.isEmpty(deviceIdentifier))
            userStrategy.setDeviceID(deviceIdentifier);
        if (!TextUtils.isEmpty(reportDelay)) {
            // The delay is parsed as a double and then truncated to long, so "2.9" becomes 2. A
            // non-numeric value throws NumberFormatException here, before initCrashReport runs and
            // before any reply is sent.
            double delay = Double.parseDouble(reportDelay);
            userStrategy.setAppReportDelay((long) delay);
        }
        CrashReport.initCrashReport(this.context(), appId, debug, userStrategy);
        JSONObject retObj = new JSONObject();
        try {
            // On success the script receives {"status": true}.
            retObj.put("status", true);
            moduleContext.success(retObj, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void jsmethod_test(final UZModuleContext moduleContext) {
        // Builds a 100 by 100 TextView and inserts it into the current window before reporting
        // success.
        TextView textView = new TextView(context());
        int length = 100;
        RelativeLayout.LayoutParams relLayParams = new RelativeLayout.LayoutParams(length, length);

        insertViewToCurWindow(textView, relLayParams);
        insertViewToCurWindow(textView, relLayParams);

        MouleUtil.succes(moduleContext);
    }

    /**
     * 设置用户对应的值,用于标识
     */
    public void jsmethod_setUserValue(final UZModuleContext moduleContext) {
        String key = moduleContext.optString("key");
        String value = moduleContext.optString("value");
        // Stores the pair with the SDK. No callback reply is sent to the script.
        CrashReport.putUserData(context(), key, value);
    }

    /**
     * 获取所有用户设置的自定义数据
     */
    public void jsmethod_allUserValues(final UZModuleContext moduleContext) {
        CrashReport.getAllUserDataKeys(context());
        HashMap<String, Object> map = new HashMap<>();
        // Pairs each key the SDK reports with its stored value and returns the whole map as the
        // success payload.
        for (String key : CrashReport.getAllUserDataKeys(context())) {
            String value = CrashReport.getUserData(context(), key);
            map.put(key, value);
        }
        MouleUtil.succes(moduleContext, map, false);
    }

    /**
     * 设置用户的场景ID
     */
    public void jsmethod_setTag(final UZModuleContext moduleContext) {
        int tag = moduleContext.optInt("tag");
        // Passes the integer scene id to the SDK without replying.
        CrashReport.setUserSceneTag(context(), tag);
    }

    /**
     * 获取用户的场景ID
     */
    public void jsmethod_currentTag(final UZModuleContext moduleContext) {
        int tag = CrashReport.getUserSceneTagId(context());
        HashMap<String, Object> map = new HashMap<>();
        map.put("tag", tag);
        MouleUtil.succes(moduleContext, map, false);
    }

    /**
     * 上报错误至bugly平台
     */
    public void jsmethod_reportException(final UZModuleContext moduleContext) {
        String reason = moduleContext.optString("reason");
        //捕获异常处理
        CrashReport.postCatchedException(new Throwable(reason));
    }

    /**
     * 获取bugly平台sdk版本
     */
    public void jsmethod_sdkVersion(final UZModuleContext moduleContext) {
        String version = CrashReport.getBuglyVersion(context());
        HashMap<String, Object> map = new HashMap<>();
        // The reply map has the single key "sdkVersion".
        map.put("sdkVersion", version);
        MouleUtil.succes(moduleContext, map, false);
    }

    /**
     * 返回deviceId
     */
    public void jsmethod_deviceId(final UZModuleContext moduleContext) {
        // The value comes from CrashReport.getUserId, not from the deviceIdentifier config value
        // read in jsmethod_init.
        String deviceId = CrashReport.getUserId();
        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceId", deviceId);
        MouleUtil.succes(moduleContext, map, false);
    }
}
