package com.dallavan.hcn.pub.util;

// The app's date formatter used by the news lists.
public class DateFormatUtils {

    public static String formatDateStr(String date, String inPattern, String outPattern) {
        return DateUtil.formatDateStr(date, inPattern, outPattern);
    }
}
