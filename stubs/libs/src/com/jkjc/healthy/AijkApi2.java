// Plain stand-in for the health-station SDK: opens a stand-in screen for the person given.
package com.jkjc.healthy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jkjc.healthy.bean.UpdateBean;

public class AijkApi2 {

    public static void openGasstationIndex(Context context, UpdateBean bean, int index, boolean[] modules) {
        Intent intent = new Intent(context, GasstationStandInActivity.class);
        intent.putExtra(GasstationStandInActivity.EXTRA_BEAN, bean);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
