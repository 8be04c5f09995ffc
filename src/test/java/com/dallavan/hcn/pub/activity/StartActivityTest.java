/*
 * Checks that the launcher entry resolves to the start screen, which finishes itself and forwards
 * to the guide on a first launch and to the main tabs once the "first" preference holds a value.
 * The helper resolves the launcher activity, starts it and returns the class name of the activity
 * it started next.
 */
package com.dallavan.hcn.pub.activity;

import android.content.Intent;

import com.app.tanklib.TPreferences;
import com.dallavan.hcn.pub.AppTestBase;
import com.dallavan.hcn.pub.activity.guide.GuideActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StartActivityTest extends AppTestBase {

    private static String launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0).activityInfo.name;
        assertEquals(StartActivity.class.getName(), launcher);
        StartActivity a = open(StartActivity.class, main);
        assertTrue(a.isFinishing());
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstLaunchShowsTheGuideLaterOnesTheMainTabs() {
        assertEquals(GuideActivity.class.getName(), launch());
        // The guide screen stores this same value when it is entered, as GuideActivityTest shows.
        TPreferences.getInstance().setStringData("first", "1");
        assertEquals(MainTabActivity.class.getName(), launch());
    }
}
