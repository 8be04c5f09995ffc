// Stand-in for the aijk ylibs library: the status bar height from the system resources.
package com.aijk.ylibs.utils;

import android.content.Context;

public class ViewUtil {

    public static int getStateBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
