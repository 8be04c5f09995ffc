// Stand-in for the alidao healthy library's intent helper: opens an activity by class.
package com.alidao.healthy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IntentHelper {

    public static void openClass(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
