/*
 * Shows short toasts through one static Toast, kept with the application context it was built
 * from.
 */
package com.dallavan.hcn.pub.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

// The app's single-toast helper: one Toast reused, so messages replace each other.
public class ToastSingle {

    private static Toast toast;
    private static Context appContext;

    public static void showToast(Context context, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Context app = context.getApplicationContext();
        // A new toast is built on first use, or when the application context differs from the
        // stored one, such as a fresh application between tests; otherwise only its text changes.
        if (toast == null || app != appContext) {
            appContext = app;
            toast = Toast.makeText(app, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }
}
