/*
 * Runs the system ping with four packets against the host option and streams its progress through
 * the module context. The command text and each output line go out as info callbacks passing
 * false, and a result object passing true follows once the process exits. Any exception is sent as
 * an error carrying its message.
 */
package com.bririvo.Modules.hardwareInfo;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

final class PingTask implements Runnable {

    private UZModuleContext context;

    PingTask(HardwareInfoModule hardwareInfoModule, UZModuleContext moduleContext) {
        this.context = moduleContext;
    }

    @Override
    public void run() {
        try {
            String host = context.optString("host", "");
            JSONObject retData = new JSONObject();
            String command = "ping -c 4 " + host;
            Process p = null;
            BufferedReader reader = null;
            try {
                JSONObject retInfo = new JSONObject();
                retInfo.put("info", command);
                // The command text is reported before the host is checked, so even a rejected host
                // produces this first message.
                context.success(retInfo, false);

                // ping would read a leading dash as an option rather than as a host.
                if (host.startsWith("-")) {
                    throw new Exception("ping fail:invalid host.");
                }
                // The argument array bypasses shell parsing, so the host reaches ping as a single
                // argument.
                p = Runtime.getRuntime().exec(new String[]{"ping", "-c", "4", host});
                if (p == null) {
                    throw new Exception("ping fail:process is null.");
                }
                reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    retInfo = new JSONObject();
                    retInfo.put("info", line);
                    context.success(retInfo, false);
                }
                int status = p.waitFor();
                String rst;
                // Exit status 0 maps to success, 2 to an error, and any other value to fail.
                if (status == 0) {
                    rst = "success";
                } else if (status == 2) {
                    throw new Exception("没有找到ping命令");
                } else {
                    rst = "fail";
                }
                retData.put("result", rst);
                context.success(retData, true);

            } finally {
                // Runs on every path, so the process is destroyed and its reader closed even after
                // an error.
                if (p != null) {
                    p.destroy();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e2) {
                    }
                }
            }
        } catch (Exception e) {
            JSONObject retErr = new JSONObject();
            try {
                retErr.put("msg", e.getMessage());
            } catch (JSONException e1) {
            }
            context.error(null, retErr, true);
        }
    }
}
