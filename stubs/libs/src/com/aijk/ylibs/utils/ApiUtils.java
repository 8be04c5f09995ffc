// Stand-in for the aijk ylibs library: API level checks.
package com.aijk.ylibs.utils;

import android.os.Build;

public class ApiUtils {

    public static boolean isKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
