// Stand-in for the health-station SDK's standard ranges: kept in SharedPreferences "jkjc_standard".
package com.jkjc.healthy.utils;

import android.content.Context;

/** Ranges are stored as "lower-upper"; the step target as the upper value alone. */
public class StandardValueUtils {

    private static void put(Context context, String key, String value) {
        context.getSharedPreferences("jkjc_standard", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    private static String get(Context context, String key) {
        return context.getSharedPreferences("jkjc_standard", Context.MODE_PRIVATE).getString(key, null);
    }

    public static void setStandardFastingBlood(Context context, String upper, String lower) {
        put(context, "fastingBlood", lower + "-" + upper);
    }

    public static String getStandardFastingBlood(Context context) {
        return get(context, "fastingBlood");
    }

    public static void setStandardPostprandialBlood(Context context, String upper, String lower) {
        put(context, "postprandialBlood", lower + "-" + upper);
    }

    public static String getStandardPostprandialBlood(Context context) {
        return get(context, "postprandialBlood");
    }

    public static void setStandardDiastolic(Context context, String upper, String lower) {
        put(context, "diastolic", lower + "-" + upper);
    }

    public static String getStandardDiastolic(Context context) {
        return get(context, "diastolic");
    }

    public static void setStandardSystolic(Context context, String upper, String lower) {
        put(context, "systolic", lower + "-" + upper);
    }

    public static String getStandardSystolic(Context context) {
        return get(context, "systolic");
    }

    public static void setStandardBMI(Context context, String upper, String lower) {
        put(context, "bmi", lower + "-" + upper);
    }

    public static String getStandardBMI(Context context) {
        return get(context, "bmi");
    }

    public static void setStandardStepTarget(Context context, String upper) {
        put(context, "stepTarget", upper);
    }

    public static String getStandardStepTarget(Context context) {
        return get(context, "stepTarget");
    }
}
