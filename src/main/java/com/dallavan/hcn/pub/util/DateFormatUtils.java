package com.dallavan.hcn.pub.util;

// Stands in for the missing date formatter used by the news lists.
public class DateFormatUtils {

    public static String formatDateStr(String date, String inPattern, String outPattern) {
        return DateUtil.formatDateStr(date, inPattern, outPattern);
    }
}
