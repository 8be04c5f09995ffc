/*
 * Drives the two identity-certification screens, face photo and bank card, through their field
 * checks, refusals and success. Each test signs in the user whose record prefills the form, edits
 * fields, submits through a helper that also idles, and reads the latest toast. A photo is
 * supplied by answering the camera intent with a small PNG written to the path the screen asked
 * for. Success is judged by one shared check: card management opened with the certification flag,
 * a success toast, the auth broadcast, the global authentication flag and the screen finishing.
 */
package com.dallavan.hcn.pub.activity.accout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.dallavan.hcn.pub.AppApplication;
import com.dallavan.hcn.pub.AppTestBase;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.my.card.real.CardManageJiangSuActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class CertificationTest extends AppTestBase {
    /**
     * Values that the signed-in user's record prefills into the ID and phone fields; the tests
     * compare against them.
     */
    private static final String CERT = "320981198703080026", PHONE = "13800000002";

    private static EditText field(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Idling after the click lets the submit's outcome settle before callers read the toast or the
     * started activity.
     */
    private static void submit(Activity a) {
        a.findViewById(R.id.submit_certification).performClick();
        idle();
    }

    /** The certified screen opens card management, tells of the new state and closes. */
    private static void assertCardOpened(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CardManageJiangSuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("certification_tag", false));
        assertEquals("认证成功", getTextOfLatestToast());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the most recent broadcast is checked, so earlier ones sent during the test do not
        // matter.
        assertEquals("com.dallavan.mhealthp.my.auth", sent.get(sent.size() - 1).getAction());
        assertTrue(AppApplication.propertiesVo.authentication);
        assertTrue(a.isFinishing());
    }

    /**
     * Clicks the given camera or photo view, expects an image-capture intent and answers it with
     * the given result code. Only on RESULT_OK is a 16×16 grey PNG written to the EXTRA_OUTPUT
     * path, so a cancelled result leaves no new file behind.
     */
    private static void takePhoto(Activity a, int id, int result) throws Exception {
        a.findViewById(id).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (result == Activity.RESULT_OK) {
            Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.GRAY);
            // The output Uri is used as a plain file path, so this relies on the screen handing
            // out a file-scheme Uri.
            try (FileOutputStream f = new FileOutputStream(out.getPath())) {
                b.compress(Bitmap.CompressFormat.PNG, 100, f);
            }
        }
        shadowOf(a).receiveResult(camera, result, null);
        idle();
    }

    private FaceCertificationActivity face() {
        signIn("mpi002");
        return open(FaceCertificationActivity.class, intent(FaceCertificationActivity.class));
    }

    @Test
    public void faceCertificationRefusesEmptyFieldsThenUploadsThePhotoAndOpensTheCard() throws Exception {
        FaceCertificationActivity a = face();
        EditText id = field(a, R.id.et_idCard), name = field(a, R.id.et_name);
        assertEquals(CERT, id.getText().toString());
        assertEquals("李娜", name.getText().toString());
        // Checks run in a fixed order: ID number first, then name, then the photo; each field is
        // restored before the next one is blanked.
        id.setText("");
        submit(a);
        assertEquals("身份证号码未填", getTextOfLatestToast());
        id.setText(CERT);
        name.setText("");
        submit(a);
        assertEquals("姓名未填", getTextOfLatestToast());
        name.setText("李娜");
        submit(a);
        assertEquals("没有拍照", getTextOfLatestToast());
        takePhoto(a, R.id.face_certification_camera, Activity.RESULT_OK);
        // A taken photo hides the camera button and shows the photo view in its place.
        assertEquals(View.GONE, a.findViewById(R.id.face_certification_camera).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.face_certification_photo).getVisibility());
        submit(a);
        assertCardOpened(a);
    }

    @Test
    public void faceCertificationShowsTheRefusalAndARetakeDropsTheOldPhoto() throws Exception {
        FaceCertificationActivity a = face();
        takePhoto(a, R.id.face_certification_camera, Activity.RESULT_OK);
        // A name that does not match the prefilled ID number is refused with the mismatch message,
        // and the screen stays open.
        field(a, R.id.et_name).setText("王五");
        submit(a);
        assertEquals("姓名与身份证号不匹配", getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        // Retaking through the photo view and cancelling keeps the photo view shown, yet
        // submitting again reports no photo, so the earlier photo is no longer used.
        takePhoto(a, R.id.face_certification_photo, Activity.RESULT_CANCELED);
        assertEquals(View.VISIBLE, a.findViewById(R.id.face_certification_photo).getVisibility());
        submit(a);
        assertEquals("没有拍照", getTextOfLatestToast());
    }

    private UnionPayCertificationActivity unionPay() {
        signIn("mpi002");
        return open(UnionPayCertificationActivity.class, intent(UnionPayCertificationActivity.class));
    }

    @Test
    public void unionPayRefusesEachEmptyFieldInOrderThenOpensTheCard() {
        UnionPayCertificationActivity a = unionPay();
        EditText[] fields = {field(a, R.id.et_idCard), field(a, R.id.et_name), field(a, R.id.et_bank_card), field(a, R.id.et_phone_num)};
        String[] values = {CERT, "李娜", "6222020000000001", PHONE};
        String[] refusals = {"身份证号码未填", "姓名未填", "银行卡号未填", "手机号码未填"};
        assertEquals(PHONE, fields[3].getText().toString());
        // A single space counts as empty, since each submit below is still refused for the first
        // blank field.
        for (EditText f : fields) f.setText(" ");
        // Each round submits, expects the refusal for the first field still blank, then fills that
        // field; after four rounds all are filled.
        for (int i = 0; i < fields.length; i++) {
            submit(a);
            assertEquals(refusals[i], getTextOfLatestToast());
            fields[i].setText(values[i]);
        }
        submit(a);
        assertCardOpened(a);
    }

    @Test
    public void unionPayFailureShowsTheMessage() {
        UnionPayCertificationActivity a = unionPay();
        field(a, R.id.et_bank_card).setText("6222020000000001");
        field(a, R.id.et_phone_num).setText("13900000000");
        submit(a);
        assertEquals("预留手机号与登记信息不符", getTextOfLatestToast());
        // Offline, the generic failure toast replaces the server's message; in neither case does
        // the screen move on or close.
        offline();
        submit(a);
        assertEquals("认证失败", getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }
}
