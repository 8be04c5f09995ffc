// Stand-in for the tanklib utility library: string checks.
package com.app.tanklib.util;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** 11 digits starting with 1. */
    public static boolean isMobilPhoneNumber(String s) {
        return s != null && s.matches("1\\d{10}");
    }
}
