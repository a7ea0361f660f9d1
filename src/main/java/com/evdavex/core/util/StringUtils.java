package com.evdavex.core.util;

public class StringUtils {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(CharSequence text) {
        // Whitespace-only text such as " " is not empty.
        return text == null || text.length() == 0;
    }
}
