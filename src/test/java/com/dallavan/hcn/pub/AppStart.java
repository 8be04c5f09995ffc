/*
 * Starts a local StandInServer and points the app's hcn.server property at it. It then resolves
 * and launches the app's launcher activity under Robolectric and follows one hand-off to the next
 * started activity. It prints every visible text of the final screen and of any showing dialog,
 * and stops the server in all cases.
 */
package com.dallavan.hcn.pub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the back-end stand-in on 127.0.0.1, has Robolectric launch the
 * launcher activity as Android would, follows the screen it starts, and prints the texts on the
 * screen it reaches. It asserts nothing, so the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which baseUrl then reports.
        StandInServer server = StandInServer.start(0, null);
        System.setProperty("hcn.server", server.baseUrl());
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Asks the package manager, as a home screen would, which activity answers MAIN and
            // LAUNCHER in this package.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
            launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
            // setup runs the activity through create, start and resume; idle then runs the
            // main-thread work already due, such as posted callbacks.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // Only one hand-off is followed; if the second screen starts yet another, the second
            // screen is still the one printed.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                // The launcher hands on to the screen it picks; print that one.
                @SuppressWarnings("unchecked")
                Class<? extends Activity> picked = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                activity = Robolectric.buildActivity(picked, next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("== " + activity.getClass().getSimpleName() + " (server " + server.baseUrl() + ")");
            print(activity.getWindow().getDecorView());
            // The newest dialog of the whole run, so it may belong to the launcher screen as well.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog");
                print(dialog.getWindow().getDecorView());
            }
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // Hidden or gone views are skipped with their whole subtree, and empty texts are not
        // printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
