package com.dorrobex.txbugly.Utils;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.Map;

import org.json.JSONObject;

/**
 * Answers a script call with status true and, where given, the values of a map.
 */
public class MouleUtil {

    public static void succes(UZModuleContext moduleContext) {
        succes(moduleContext, null, true);
    }

    public static void succes(UZModuleContext moduleContext, Map<String, Object> map, boolean delete) {
        // The map's entries are copied first, so a "status" key in the map is overwritten with
        // true.
        JSONObject ret = map == null ? new JSONObject() : new JSONObject(map);
        try {
            ret.put("status", true);
        } catch (Exception ignored) {
        }
        // delete is passed on as given. The one-argument form passes true.
        moduleContext.success(ret, delete);
    }
}
