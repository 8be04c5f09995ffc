package com.dallavan.hcn.pub.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

// The app's date helper.
public class DateUtil {

    /** Re-formats a date text; returns it unchanged when it does not parse. */
    public static String formatDateStr(String date, String inPattern, String outPattern) {
        try {
            return new SimpleDateFormat(outPattern, Locale.CHINA).format(new SimpleDateFormat(inPattern, Locale.CHINA).parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    /** Whole years from a "yyyy-MM-dd" birth date to today; 0 when it does not parse. */
    public static int getAge(String dob) {
        try {
            Calendar birth = Calendar.getInstance();
            birth.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(dob));
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH)
                    < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)) {
                age--;
            }
            return age;
        } catch (Exception e) {
            return 0;
        }
    }
}
