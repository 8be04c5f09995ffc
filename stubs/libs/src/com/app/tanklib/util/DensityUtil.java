// Stand-in for the tanklib utility library: dp to px conversion.
package com.app.tanklib.util;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
