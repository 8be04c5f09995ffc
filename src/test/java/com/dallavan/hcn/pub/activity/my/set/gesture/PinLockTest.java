/*
 * Checks the PIN screen in its enable, change and unlock modes, which the "type" extra selects
 * with 0, 2 and 4, the values the gesture screen's buttons pass. It also checks the forgot-PIN
 * logout and the gesture screen that launches these modes. A PIN set earlier in a test stays
 * stored for later screens in that test, so enabling must come before changing or unlocking.
 * Entries are made by setting the PIN field's text, and the screen's state is read back from its
 * title, its toasts and its result code.
 */
package com.dallavan.hcn.pub.activity.my.set.gesture;

import android.app.*;
import android.content.*;
import android.view.*;
import android.widget.*;

import com.dallavan.hcn.pub.*;
import com.dallavan.hcn.pub.util.LocalDataUtil;

import org.junit.*;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PinLockTest extends AppTestBase {

    private static CustomPinActivity pin(int type) {
        return open(CustomPinActivity.class, intent(CustomPinActivity.class).putExtra("type", type));
    }

    /**
     * Each string is one full entry, set into the PIN field in order; after all of them it idles
     * and returns the title, which tells which step the screen expects next.
     */
    private static String enter(CustomPinActivity a, String... pins) {
        for (String p : pins) ((EditText) a.findViewById(R.id.pin_code_edit)).setText(p);
        idle();
        return text(a, R.id.pin_code_title);
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly; clicks it and
     * returns performClick's result, which is true only when the view has a click listener.
     * Returns false when nothing matches.
     */
    private static boolean click(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v.performClick();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (click(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void enableThenUnlockWithThePin() {
        CustomPinActivity a = pin(0);
        // In enable mode the first entry asks for the same PIN again; a matching second entry
        // finishes with RESULT_OK.
        assertEquals("请再次输入密码", enter(a, "1234"));
        enter(a, "1234");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        a = pin(4);
        // Unlock refuses a wrong PIN with a toast and stays on the same prompt.
        assertEquals("请输入密码解锁", enter(a, "9999"));
        assertFalse(a.isFinishing());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        enter(a, "1234");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void confirmMismatchAndChange() {
        CustomPinActivity a = pin(0);
        // Two different entries reset the screen to the first prompt, with a mismatch toast.
        assertEquals("请输入密码", enter(a, "1234", "4321"));
        assertEquals("两次输入的密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        enter(a, "1111", "1111");
        assertTrue(a.isFinishing());
        a = pin(2);
        // The stored PIN is now 1111, so 1234 is refused as the old PIN and the prompt stays.
        assertEquals("请输入原密码", enter(a, "1234"));
        // 1111 passes as the old PIN and 2222 becomes the new one, so the screen asks to confirm
        // it.
        assertEquals("请再次输入密码", enter(a, "1111", "2222"));
        enter(a, "2222");
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        a = pin(4);
        // After the change only 2222 unlocks.
        enter(a, "1111");
        assertFalse(a.isFinishing());
        enter(a, "2222");
        assertTrue(a.isFinishing());
    }

    @Test
    public void forgotPinLogsOut() throws Exception {
        List<String> hits = record();
        signIn("mpi001");
        // Set so the logout can be seen clearing it.
        AppApplication.loginUserVo = new Object();
        LocalDataUtil.getInstance().setFinger("finger");
        CustomPinActivity a = pin(0);
        enter(a, "1234", "1234");
        a = pin(4);
        a.findViewById(R.id.pin_code_forgot).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        View root = d.getWindow().getDecorView();
        assertTrue(texts(root).contains("忘了你的密码\n" + a.getString(R.string.activity_dialog_content)));
        // Cancel closes the dialog without logging out.
        assertTrue(click(root, "取消"));
        assertNotNull(AppApplication.userInfoVo);
        a.findViewById(R.id.pin_code_forgot).performClick();
        // Confirm logs out: user data is cleared, the logout broadcast is sent, stored finger,
        // remember, password and token values are reset, and a logout request is posted.
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertNull(AppApplication.userInfoVo);
        assertNull(AppApplication.loginUserVo);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.dallavan.hcn.pub.logout.action", sent.get(sent.size() - 1).getAction());
        SharedPreferences p = a.getSharedPreferences("local_data", Context.MODE_PRIVATE);
        assertEquals("unfinger", p.getString("finger", null));
        assertEquals("unremember", p.getString("remember", null));
        assertEquals("", p.getString("password", null));
        assertEquals("", p.getString("accessToken", null));
        // The logout request is recorded asynchronously, so the test polls up to 50 times at 100
        // ms, at most 5 seconds, until it appears.
        for (int i = 0; i < 50 && hits.isEmpty(); i++) Thread.sleep(100);
        assertEquals("[POST " + server.baseUrl() + "logon/logout]", hits.toString());
        // The stored PIN is gone: it no longer unlocks.
        assertEquals("请输入密码解锁", enter(a, "1234"));
        assertFalse(a.isFinishing());
    }

    private static ShadowActivity.IntentForResult press(GestureActivity g, int id) {
        g.findViewById(id).performClick();
        return shadowOf(g).getNextStartedActivityForResult();
    }

    @Test
    public void gestureButtonsStartThePinScreens() {
        GestureActivity g = open(GestureActivity.class, intent(GestureActivity.class));
        // Each row holds a button id, the expected type extra and the expected request code: 11
        // for enable and -1 for the other two.
        int[][] cases = {{R.id.button_enable_pin, 0, 11}, {R.id.button_change_pin, 2, -1}, {R.id.button_unlock_pin, 4, -1}};
        for (int[] c : cases) {
            ShadowActivity.IntentForResult r = press(g, c[0]);
            assertEquals(CustomPinActivity.class.getName(), r.intent.getComponent().getClassName());
            assertEquals(c[1], r.intent.getIntExtra("type", -1));
            assertEquals(c[2], r.requestCode);
        }
        // The compat button opens a separate locked screen, not the PIN screen.
        assertEquals(LockedCompatActivity.class.getName(), press(g, R.id.button_compat_locked).intent.getComponent().getClassName());
        g.findViewById(R.id.button_enable_pin).performClick();
        // A cancelled result for the enable request must show no toast.
        shadowOf(g).receiveResult(shadowOf(g).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
