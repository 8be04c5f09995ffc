/*
 * Tests the guide screen: the permission prompt it shows on opening, the parallax of its pager,
 * entry into the main tabs, and what goIn does for other flags. The Probe subclass counts calls to
 * the permission-granted handler so the test can see when it runs, and prompt() fetches the latest
 * dialog and checks that it is the showing prompt.
 */
package com.dallavan.hcn.pub.activity.guide;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.app.tanklib.TPreferences;
import com.dallavan.hcn.pub.AppTestBase;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.MainTabActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GuideActivityTest extends AppTestBase {

    /**
     * Replaces the granted handler with a counter, so results can be checked without its real
     * effects.
     */
    public static class Probe extends GuideActivity {
        int granted;

        @Override
        public void permissiongranted() {
            granted++;
        }
    }

    private static Dialog prompt() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(texts(d.getWindow().getDecorView()).contains("温馨提示"));
        return d;
    }

    @Test
    public void cancelPromptThenEnterFromLastPage() {
        GuideActivity a = open(GuideActivity.class, intent(GuideActivity.class));
        Dialog d = prompt();
        // Cancelling closes the prompt without requesting any permission.
        d.findViewById(R.id.tv_cancel).performClick();
        assertFalse(d.isShowing());
        assertNull(shadowOf(a).getLastRequestedPermission());
        assertEquals(3, a.mPager.getAdapter().getCount());
        // half a swipe: the first page's image moves by width * 1.2 * -0.5
        a.mPager.beginFakeDrag();
        a.mPager.fakeDragBy(-a.mPager.getWidth() / 2f);
        float moved = a.findViewById(R.id.guide_one_root).findViewById(R.id.guide_image).getTranslationX();
        assertEquals(-0.6f * a.mPager.getWidth(), moved, 2f);
        a.mPager.endFakeDrag();
        // The enter button is reached on the third and last page.
        a.mPager.setCurrentItem(2);
        idle();
        a.findViewById(R.id.guide_enter).performClick();
        assertEquals(MainTabActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // Entering also stores "first" as "1", the value that sends later launches to the main
        // tabs.
        assertEquals("1", TPreferences.getInstance().getStringData("first", null));
    }

    @Test
    public void confirmRequestsPermissionsAndGrantRunsHandler() {
        Probe a = open(Probe.class, intent(Probe.class));
        prompt().findViewById(R.id.tv_confirm).performClick();
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(100, r.requestCode);
        assertTrue(java.util.Arrays.asList(r.requestedPermissions).contains("android.permission.CALL_PHONE"));
        int[] results = new int[r.requestedPermissions.length];
        // A single denied entry is enough to keep the handler from running.
        results[0] = PackageManager.PERMISSION_DENIED;
        a.onRequestPermissionsResult(100, r.requestedPermissions, results);
        assertEquals(0, a.granted);
        // A fresh int array is all zeros, which equals PERMISSION_GRANTED, so every permission
        // counts as granted.
        a.onRequestPermissionsResult(100, r.requestedPermissions, new int[r.requestedPermissions.length]);
        assertEquals(1, a.granted);
        // already granted: the handler runs without asking
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
        // The prompt is shown again and must still be confirmed before the handler runs.
        a.showPermissionRequest();
        prompt().findViewById(R.id.tv_confirm).performClick();
        assertEquals(2, a.granted);
    }

    @Test
    public void flagTwoOnlyClosesOtherFlagsDoNothing() {
        // Flag 2 only finishes the screen: nothing starts and "first" stays unset; flag 3 neither
        // finishes nor starts anything.
        GuideActivity a = open(GuideActivity.class, intent(GuideActivity.class).putExtra("flag", 2));
        a.goIn();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(TPreferences.getInstance().getStringData("first", null));
        a = open(GuideActivity.class, intent(GuideActivity.class).putExtra("flag", 3));
        a.goIn();
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
