/*
 * Collects CPU and memory figures on a background thread and sends them as one JSON object of
 * display strings, or an error with the exception message. Core count and frequency limits are
 * read once and cached in HardwareInfoModule's static fields, while usage and app memory are read
 * on every run.
 */
package com.bririvo.Modules.hardwareInfo;

import android.content.Context;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

final class PerformanceInfoTask implements Runnable {

    private UZModuleContext moduleContext;
    private Context context;

    PerformanceInfoTask(HardwareInfoModule hardwareInfoModule, Context context, UZModuleContext moduleContext) {
        this.context = context;
        this.moduleContext = moduleContext;
    }

    @Override
    public final void run() {
        try {
            SystemInfoUtil systemInfoUtility = new SystemInfoUtil(-1);

            double usage = systemInfoUtility.getCpuUsage();
            if (HardwareInfoModule.cpuCount == 0) {
                HardwareInfoModule.cpuCount = SystemInfoUtil.getCpuCoreCount();
                HardwareInfoModule.maxCpuFreq = systemInfoUtility.getMaxCpuFreq();
                HardwareInfoModule.minCpuFreq = systemInfoUtility.getMinCpuFreq();
            }

            JSONObject retData = new JSONObject();
            // Values are sent as formatted text: a usage of 12.5 becomes 12.5%, and the
            // frequencies get an M suffix.
            retData.put("cpu", usage + "%");
            retData.put("cpuCount", HardwareInfoModule.cpuCount + "");
            retData.put("maxCpuFreq", HardwareInfoModule.maxCpuFreq + "M");
            retData.put("minCpuFreq", HardwareInfoModule.minCpuFreq + "M");
            // The shift by 10 divides by 1024 and drops the remainder, so 204800 becomes 200M.
            retData.put("curAppMemory", (SystemInfoUtil.getAppMemory(context) >> 10) + "M");
            moduleContext.success(retData, true);
        } catch (Exception e) {
            JSONObject retErr = new JSONObject();
            try {
                retErr.put("msg", e.getMessage());
            } catch (JSONException e1) {
            }
            moduleContext.error(null, retErr, true);
        }
    }
}
