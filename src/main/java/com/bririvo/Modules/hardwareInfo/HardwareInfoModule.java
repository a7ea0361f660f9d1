/*
 * Exposes device utilities to the web layer through jsmethod_ entry points that reply through a
 * UZModuleContext. Ping, performance and delay requests run as Runnable tasks on new threads,
 * while the other methods run on the calling thread. The static fields are shared with
 * PerformanceInfoTask. Failures are returned as an error whose msg holds the exception message.
 */
package com.bririvo.Modules.hardwareInfo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HardwareInfoModule extends UZModule {

    /**
     * Overwritten by every constructor call, so it holds the context of the most recently created
     * module.
     */
    public static Context staticContext;
    /**
     * Zero means not yet read; PerformanceInfoTask fills all three on its first run and reuses
     * them afterwards.
     */
    static int cpuCount = 0;
    static int maxCpuFreq = 0;
    static int minCpuFreq = 0;

    public HardwareInfoModule(UZWebView webView) {
        super(webView);
        staticContext = webView.getContext();
    }

    public void jsmethod_doPingTest(UZModuleContext moduleContext) {
        new Thread(new PingTask(this, moduleContext)).start();
    }

    public void jsmethod_getPerformanceInfo(UZModuleContext moduleContext) {
        Context context = moduleContext.getContext();
        new Thread(new PerformanceInfoTask(this, context, moduleContext)).start();
    }

    /**
     * Builds one JSON object per network interface that has at least one non-loopback IPv4 or IPv6
     * address; an interface with only loopback addresses leaves its object empty, and the length
     * check drops it.
     */
    public void jsmethod_getIpMacAddrList(UZModuleContext context) {
        try {
            JSONArray jarray = new JSONArray();
            Enumeration<NetworkInterface> enumi = NetworkInterface.getNetworkInterfaces();
            while (enumi.hasMoreElements()) {
                NetworkInterface niface = enumi.nextElement();
                Enumeration<InetAddress> enumAddr = niface.getInetAddresses();
                JSONObject joData = new JSONObject();
                while (enumAddr.hasMoreElements()) {
                    InetAddress addr = enumAddr.nextElement();
                    if (!addr.isLoopbackAddress()) {
                        if ((addr instanceof Inet4Address || addr instanceof Inet6Address)) {
                            // MAC and name are set on the first qualifying address; if no usable
                            // MAC is found, this block runs again for later addresses and rewrites
                            // the same name.
                            if (joData.isNull("macAddr")) {
                                byte[] mac = niface.getHardwareAddress();
                                if (mac != null) {
                                    String sMac = SystemInfoUtil.formatMacAddress(mac);
                                    if (sMac != null && sMac.length() > 2) {
                                        joData.put("macAddr", sMac);
                                    }
                                }
                                joData.put("name", niface.getName());
                            }
                            try {
                                // There is one key per family, so when an interface has several
                                // IPv6 addresses only the last one enumerated is kept.
                                String addrKey = addr instanceof Inet4Address ? "v4Addr" : "v6Addr";
                                // Drops the zone suffix, e.g. fe80::1%wlan0 on interface wlan0
                                // becomes fe80::1.
                                String hostAddr = addr.getHostAddress().replace("%" + niface.getName(), "");
                                joData.put(addrKey, hostAddr);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
                if (joData.length() > 0) jarray.put(joData);

            }
            context.success(jarray.toString(), true, true);
        } catch (Exception e) {
            JSONObject retErr = new JSONObject();
            try {
                retErr.put("msg", e.getMessage());
            } catch (JSONException e1) {
            }
            context.error(null, retErr, true);
        }
    }

    public void jsmethod_clearAppData(UZModuleContext moduleContext) {
        String packageName = getContext().getPackageName();
        // Runs pm clear for this app's own package; a null result from execCommand is logged as
        // failure, and no callback is sent in either case.
        String result = SystemInfoUtil.execCommand("pm clear " + packageName);
        Log.i("clearAppUserData", "Clear app data packageName:" + packageName + (result == null ? ", FAILED !" : ", SUCCESS !"));
    }

    public void jsmethod_clearAppCache(UZModuleContext moduleContext) {
        SystemInfoUtil.clearCache(getContext(), null);
    }

    public void jsmethod_hideKeyboard(UZModuleContext moduleContext) {
        try {
            // Relies on the context stored by the constructor being an Activity; a failed cast, or
            // no focused view so that getCurrentFocus returns null, ends in the empty catch.
            Activity context = (Activity) HardwareInfoModule.staticContext;
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    public void jsmethod_generateGuid(UZModuleContext moduleContext) {
        try {
            // Both options default to true, which gives the lowercase 36-character hyphenated
            // form; line set to false strips the four hyphens and leaves 32 characters.
            boolean lower = moduleContext.optBoolean("lower", true);
            boolean line = moduleContext.optBoolean("line", true);

            String u = UUID.randomUUID().toString();
            if (lower) {
                u = u.toLowerCase();
            } else {
                u = u.toUpperCase();
            }

            if (!line) u = u.replace("-", "");
            moduleContext.success(u, false, true);
        } catch (Exception e) {
            JSONObject retErr = new JSONObject();
            try {
                retErr.put("msg", e.getMessage());
            } catch (JSONException ignored) {
            }
            moduleContext.error(null, retErr, true);
        }
    }

    public void jsmethod_test(UZModuleContext moduleContext) {
        new Thread(new DelayTask(this, moduleContext)).start();
    }
}
