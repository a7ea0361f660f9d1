/*
 * Builds the answer a script gets for each call. success leaves code at its default 0 and sets msg
 * to "success". fail sets the given code and msg and leaves data null. toString turns the whole
 * result, getters included, into JSON text with fastjson.
 */
package cc.easyto.KLPlus.tuya;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * A call's answer as JSON text: code (0 on success), msg and data.
 */
public class JsonResult {

    private int code;
    private String msg;
    private Object data;

    public static JsonResult success(Object data) {
        JsonResult result = new JsonResult();
        result.msg = "success";
        result.data = data;
        return result;
    }

    public static JsonResult fail(int code, String msg) {
        JsonResult result = new JsonResult();
        result.code = code;
        result.msg = msg;
        return result;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        // Circular-reference detection is off, so an object met twice is written out in full each
        // time instead of as a fastjson reference. The tests rely on this when a device appears
        // both in a home and in its room.
        return JSON.toJSONString(this, SerializerFeature.DisableCircularReferenceDetect);
    }
}
