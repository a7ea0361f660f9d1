/*
 * Static helpers that turn device and scene codes into Chinese display text: weather field names,
 * comparison words, weekday lists and hour-minute-second durations. A check for integer-looking
 * strings is included. None of them keeps state, so each can be called from anywhere.
 */
package cc.easyto.KLPlus.tuya;

import java.util.regex.Pattern;

public class TuyaSdkCommon {
    /**
     * 是否temp类型
     *
     * @param type
     * @return boolean
     */
    public static boolean isTemp(String type) {
        // A null type yields false, because the literal is the receiver of equals.
        if ("temp".equals(type)) {
            return true;
        } else {
          return false;
        }
    }

    /**
     * 获取天气名称
     *
     * @param dpCode
     * @return
     */
    public static String getWeatherName(String dpCode) {
        if ("temp".equals(dpCode)) {
            return "温度";
        }
        if ("humidity".equals(dpCode)) {
            return "湿度";
        }
        if ("condition".equals(dpCode)) {
            return "天气";
        }
        if ("pm25".equals(dpCode)) {
            return "PM2.5";
        }
        if ("aqi".equals(dpCode)) {
            return "空气质量";
        }
        if ("sunsetrise".equals(dpCode)) {
            return "日落日出";
        }
        // Any other code, null included, gets an empty name rather than null.
        return "";
    }

    /**
     * 判断是否为整数
     *
     * @param str 传入的字符串
     * @return 是整数返回true, 否则返回false
     */
    public static boolean isInteger(String str) {
        // Allows an optional sign followed by any number of digits. So "+12" and "-3" pass, "1.5"
        // fails, and "" or a lone "-" also pass.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    /**
     * Only "<" and ">" are told apart; every other input, null included, maps to 等于.
     */
    public static String getSymbol(String str) {
        if ("<".equals(str)) {
            return "小于";
        } else if (">".equals(str)) {
            return "大于";
        } else {
            return "等于";
        }
    }

    /**
     * Each position is a day flag, index 0 Sunday through 6 Saturday, and only the exact string
     * "1" turns it on. Indexes past 6 are ignored and names join with no separator. E.g.
     * {"0","1","0","1","0","0","0"} gives "周一周三", and null or empty input gives "".
     */
    public static String getWeekName(String[] loops) {
        String weekName = "";
        if (loops != null && loops.length != 0) {
            for (int i = 0; i < loops.length; i++) {
                if (loops[i].equals("1")) {
                    switch (i) {
                        case 0:
                            weekName = weekName + "周日";
                            break;
                        case 1:
                            weekName = weekName + "周一";
                            break;
                        case 2:
                            weekName = weekName + "周二";
                            break;
                        case 3:
                            weekName = weekName + "周三";
                            break;
                        case 4:
                            weekName = weekName + "周四";
                            break;
                        case 5:
                            weekName = weekName + "周五";
                            break;
                        case 6:
                            weekName = weekName + "周六";
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return weekName;
    }

    /**
     * 把分钟和秒格式化为“x小时x分x秒”形式的显示文字
     *
     * @param min 分钟数
     * @param sec 秒数
     * @return 显示文字
     */
    public static String formatShowTimeName(int min, int sec) {
        int hour = min / 60; //获取分钟字段中的小时
        min = min % 60; //分钟字段剔除小时后剩余的分钟数
        StringBuilder showTime = new StringBuilder();
        //只保留有数值的字段（也就是说为0的小时和分钟及秒就不用设置）
        if (hour > 0) {
            showTime.append(hour).append("小时");
        }
        if (min > 0) {
            showTime.append(min).append("分");
        }
        if (sec > 0) {
            showTime.append(sec).append("秒");
        }
        // E.g. min=135, sec=5 gives hour 2 and min 15, so the result is "2小时15分5秒". Seconds are
        // not carried into minutes, so sec=75 shows "75秒", and all-zero input gives an empty
        // string.
        return showTime.toString();
    }
}
