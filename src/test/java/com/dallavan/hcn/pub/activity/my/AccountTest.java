/*
 * Tests the my-QR-code screen and the PIN-lock toggle of the account settings. QR tests record
 * outgoing requests, decode the shown bitmap with ZXing and check the invite code, invitation
 * count, encoded URL and avatar fetch, then step through no sign-in, no user info and an offline
 * count request. The settings tests flip the toggle, check that the PIN screen is started for a
 * result with a type and request code, and answer it to see the stored lock value and toast.
 */
package com.dallavan.hcn.pub.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.*;

import com.dallavan.hcn.pub.*;
import com.dallavan.hcn.pub.activity.my.set.gesture.CustomPinActivity;
import com.dallavan.hcn.pub.util.LocalDataUtil;
import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.*;
import org.robolectric.shadows.*;

import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {
    /**
     * Decodes the QR image into its text; the bitmap must match the view's width, and decoding
     * throws if no code is found.
     */
    private static String qrText(Activity a) throws Exception {
        ImageView iv = (ImageView) a.findViewById(R.id.iv_twobar_pic);
        Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        assertEquals(iv.getWidth(), b.getWidth());
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    @Test
    public void myQrCodeShowsInviteCodeCountAndQrWithAvatar() throws Exception {
        signIn("mpi001");
        // Requests made after this point are collected as "GET <url>" strings.
        List<String> hits = record();
        MyTwoBarActivity a = open(MyTwoBarActivity.class, intent(MyTwoBarActivity.class));
        assertEquals("JY1001", text(a, R.id.tv_twobar_num));
        assertEquals("我成功邀请了2人", text(a, R.id.tv_twobar_man));
        // The decoded URL ends with the invite code, type, version and the signed-in user's mpiId.
        assertTrue(qrText(a).endsWith("invitationcode=JY1001&type=jmQRCode&qrVersion=1.0&mpiId=mpi001"));
        assertTrue(hits.contains("GET " + server.baseUrl() + "upload/avatar_zhangwei.png"));
    }

    @Test
    public void myQrCodeBranches() throws Exception {
        List<String> hits = record();
        MyTwoBarActivity a = open(MyTwoBarActivity.class, intent(MyTwoBarActivity.class));
        // Without a sign-in there is no invite code, no QR image and no request at all.
        assertEquals("", text(a, R.id.tv_twobar_num));
        assertNull(((ImageView) a.findViewById(R.id.iv_twobar_pic)).getDrawable());
        assertTrue(hits.isEmpty());
        // Invite code without a user: default avatar, URL ends with "mpiId=".
        signIn("mpi001");
        AppApplication.userInfoVo = null;
        a = open(MyTwoBarActivity.class, intent(MyTwoBarActivity.class));
        assertTrue(qrText(a).endsWith("mpiId="));
        assertEquals(1, hits.size());
        // Count request fails: no count, no QR.
        offline();
        a = open(MyTwoBarActivity.class, intent(MyTwoBarActivity.class));
        assertEquals("JY1001", text(a, R.id.tv_twobar_num));
        assertEquals("", text(a, R.id.tv_twobar_man));
        assertNull(((ImageView) a.findViewById(R.id.iv_twobar_pic)).getDrawable());
    }

    /**
     * Clicks the toggle and checks that the PIN screen was started for a result with the given
     * type and request code, returning its intent so the caller can answer it.
     */
    private static Intent toggle(SettingAccountActivity a, int type, int request) {
        ((ToggleButton) a.findViewById(R.id.tb1)).performClick();
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CustomPinActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(type, next.intent.getIntExtra("type", -1));
        assertEquals(request, next.requestCode);
        return next.intent;
    }

    @Test
    public void accountSettingsPinLockToggle() {
        signIn("mpi001");
        SettingAccountActivity a = open(SettingAccountActivity.class, intent(SettingAccountActivity.class));
        assertEquals("138****0001", text(a, R.id.tv_phone_num));
        assertFalse(((ToggleButton) a.findViewById(R.id.tb1)).isChecked());
        // Turning the lock on uses type 0 and request 11; RESULT_OK stores "finger" and shows the
        // enable toast.
        shadowOf(a).receiveResult(toggle(a, 0, 11), Activity.RESULT_OK, null);
        assertEquals("finger", LocalDataUtil.getInstance().getFinger());
        assertEquals("启用密码", ShadowToast.getTextOfLatestToast());
        // Turning it off uses type 4 and request 12; RESULT_OK stores "unfinger".
        shadowOf(a).receiveResult(toggle(a, 4, 12), Activity.RESULT_OK, null);
        assertEquals("unfinger", LocalDataUtil.getInstance().getFinger());
        assertEquals("解除密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pinLockToggleCancelAndStoredState() {
        // A stored "finger" makes the toggle start checked; with no sign-in the phone text is
        // empty.
        LocalDataUtil.getInstance().setFinger("finger");
        SettingAccountActivity a = open(SettingAccountActivity.class, intent(SettingAccountActivity.class));
        assertEquals("", text(a, R.id.tv_phone_num));
        assertTrue(((ToggleButton) a.findViewById(R.id.tb1)).isChecked());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Cancelling the PIN screen keeps the stored value and shows no toast.
        shadowOf(a).receiveResult(toggle(a, 4, 12), Activity.RESULT_CANCELED, null);
        assertEquals("finger", LocalDataUtil.getInstance().getFinger());
        assertNull(ShadowToast.getTextOfLatestToast());
        // the toggle is back on, without another PIN screen, and can be flipped again
        assertTrue(((ToggleButton) a.findViewById(R.id.tb1)).isChecked());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        toggle(a, 4, 12);
    }
}
