// Stand-in for the Tuya SDK's timer rule: a time of day on the days of the week in loops.
package com.tuya.smart.home.sdk.bean.scene.condition.rule;

import com.alibaba.fastjson.JSONObject;

public class TimerRule extends Rule {

    private TimerRule(JSONObject timer) {
        super(timer);
    }

    /** loops: seven "0"/"1", Sunday first; time "HH:mm"; date "yyyyMMdd", the first day. */
    public static TimerRule newInstance(String timeZoneId, String loops, String time, String date) {
        JSONObject timer = new JSONObject();
        timer.put("timeZoneId", timeZoneId);
        timer.put("loops", loops);
        timer.put("time", time);
        timer.put("date", date);
        return new TimerRule(timer);
    }
}
