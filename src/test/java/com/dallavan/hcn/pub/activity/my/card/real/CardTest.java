/*
 * Drives the health card screens under Robolectric against the local server: the card display
 * (CardJiangSuActivity), the physical card loss and release form (CardLostReleaseActivity) and the
 * card manager (CardManageJiangSuActivity). The patient id each test signs in with decides the
 * branch: mpi001 has a card and mpi002 does not. The card display is built through the card field
 * so the @After hook can destroy it, while the other screens come from open(). Code images are
 * checked by decoding their bitmaps with ZXing and comparing the decoded text.
 */
package com.dallavan.hcn.pub.activity.my.card.real;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallavan.hcn.pub.AppTestBase;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.accout.CertificationActivity;
import com.dallavan.hcn.pub.model.event.RefreshCardEvent;
import com.dallavan.hcn.pub.model.my.card.OperateCardInfoVo;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class CardTest extends AppTestBase {
    /**
     * CARD is the text expected from both code images. IC is the physical card id fed into the
     * loss form. PHONE is the number the form must pre-fill for mpi001, and the number under which
     * the server keeps SMS codes.
     */
    private static final String CARD = "3209810000000001", IC = "JY0000123456", PHONE = "13800000001";
    private ActivityController<CardJiangSuActivity> card;

    @After
    public void closeCard() {
        // Null when a test never called card(), as in the loss-form and card-manager tests.
        if (card != null) card.destroy();
    }

    private CardJiangSuActivity card() {
        card = Robolectric.buildActivity(CardJiangSuActivity.class, intent(CardJiangSuActivity.class)).setup();
        // setup() only runs the lifecycle; idle() lets the queued card lookup finish, so the
        // caller sees the loaded or the empty state.
        idle();
        return card.get();
    }

    /**
     * Decodes whatever the ImageView shows, so one helper serves both the QR image and the
     * barcode, since MultiFormatReader tries each supported format.
     */
    static String decode(Activity a, int id) throws Exception {
        // The cast needs a BitmapDrawable; any other drawable throws ClassCastException, and an
        // image with no readable code makes decode() throw, failing the test.
        Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
        int w = b.getWidth(), h = b.getHeight();
        int[] px = new int[w * h];
        // Copies pixels row by row with stride w: a 200 by 100 bitmap fills 20000 ints, with row r
        // starting at index r * 200.
        b.getPixels(px, 0, w, 0, 0, w, h);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
    }

    @Test
    public void cardIsShownWithCodesAndARefreshKeepsIt() throws Exception {
        signIn("mpi001");
        CardJiangSuActivity a = card();
        assertEquals(View.VISIBLE, a.findViewById(R.id.llCardInfo).getVisibility());
        assertEquals("张伟", text(a, R.id.tvName));
        assertEquals("男", text(a, R.id.tvSex));
        assertEquals("320981198506120011", text(a, R.id.tvIdNum));
        assertEquals(CARD, text(a, R.id.tvIdNumBottom));
        assertEquals(CARD, decode(a, R.id.ivTwoCode));
        assertEquals(CARD, decode(a, R.id.ivBarCode));
        // Posting the refresh event makes the screen reload; with the card still present it must
        // neither close nor start another screen.
        EventBus.getDefault().post(new RefreshCardEvent());
        idle();
        assertFalse(a.isFinishing());
        // getNextStartedActivity consumes queued intents, so null means nothing was started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void withoutCardTheApplicationStartsAndAReloadStillWithoutCardCloses() {
        signIn("mpi002");
        CardJiangSuActivity a = card();
        assertEquals(View.GONE, a.findViewById(R.id.llCardInfo).getVisibility());
        // For mpi002 the lookup finds no card, so the screen hides the card panel, starts the
        // application web page at once and stays open underneath.
        Intent apply = shadowOf(a).getNextStartedActivity();
        assertEquals(CardApplyWebViewActivity.class.getName(), apply.getComponent().getClassName());
        // The url is the server base, then the page name, then the patient id.
        assertEquals(server.baseUrl() + "cardApply.html?mpiId=mpi002", apply.getStringExtra("url"));
        assertEquals("申请居民健康卡", apply.getStringExtra("title"));
        assertFalse(a.isFinishing());
        // Finishing the application page returns to the card screen, which looks the card up
        // again; still without a card, it shows the toast and closes itself.
        Robolectric.buildActivity(CardApplyWebViewActivity.class, apply).setup().get().finish();
        idle();
        assertEquals("暂无卡信息", getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aFailedApplicationLeavesTheScreenEmpty() {
        // signIn returns the signed-in record; changing its mpiId after signing in as mpi002 makes
        // the lookup go out for mpi999, and the expected result is neither the application page
        // nor closing.
        signIn("mpi002").mpiId = "mpi999";
        CardJiangSuActivity a = card();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        assertEquals(View.GONE, a.findViewById(R.id.llCardInfo).getVisibility());
    }

    /**
     * Builds the record the form reads from the "vo" extra: optType picks loss or release, and
     * icCardId pre-fills the card field, with null leaving it empty.
     */
    private static CardLostReleaseActivity lostRelease(String opt, String ic) {
        OperateCardInfoVo vo = new OperateCardInfoVo();
        vo.optType = opt;
        vo.icCardId = ic;
        vo.cardType = "1";
        return open(CardLostReleaseActivity.class, intent(CardLostReleaseActivity.class).putExtra("vo", vo));
    }

    /**
     * Types the code, presses confirm, then idles so the request's toast and any finish happen
     * before the asserts.
     */
    private static void submit(Activity a, String code) {
        ((EditText) a.findViewById(R.id.et_code)).setText(code);
        a.findViewById(R.id.btn_sure).performClick();
        idle();
    }

    /**
     * Every broadcast the application has sent so far in this test, oldest first.
     */
    private static List<Intent> broadcasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    @Test
    public void lossAndReleaseAreReportedWithTheSmsCode() {
        signIn("mpi001");
        // Each row holds an optType, a title the action bar must contain and the success toast;
        // both operations run on fresh forms in one signed-in session.
        String[][] steps = {{"1", "实体卡挂失", "挂失成功"}, {"2", "实体卡解挂", "解挂成功"}};
        for (String[] s : steps) {
            CardLostReleaseActivity a = lostRelease(s[0], IC);
            assertTrue(texts(a.findViewById(R.id.actionbar)).contains(s[1]));
            assertEquals(IC, text(a, R.id.et_card));
            assertEquals(PHONE, text(a, R.id.et_phone));
            TextView check = a.findViewById(R.id.tv_checkcard);
            check.performClick();
            idle();
            assertEquals("已成功发送短信", getTextOfLatestToast());
            // Right after a successful send, the button shows the 60 second countdown and stays
            // disabled until the countdown runs out.
            assertEquals("(60秒)", check.getText().toString());
            assertFalse(check.isEnabled());
            // The server keeps the last code sent to each number, so this submits exactly the code
            // just sent.
            submit(a, server.lastSmsCode(PHONE));
            assertEquals(s[2], getTextOfLatestToast());
            assertTrue(a.isFinishing());
            assertEquals("com.dallavan.mhealthp.my.cardlist", broadcasts().get(broadcasts().size() - 1).getAction());
        }
        // Two steps gave two broadcasts: each success sends exactly one, and nothing else
        // broadcasts in between.
        assertEquals(2, broadcasts().size());
    }

    @Test
    public void aBadCodeOrAFailedRequestIsRefusedAndTheCodeButtonReturns() {
        signIn("mpi001");
        CardLostReleaseActivity a = lostRelease("1", IC);
        a.findViewById(R.id.tv_checkcard).performClick();
        idle();
        // Appending a digit makes the code wrong while every other field stays valid, so only the
        // code check can refuse it.
        submit(a, server.lastSmsCode(PHONE) + "9");
        assertEquals("验证码错误或已失效", getTextOfLatestToast());
        // With the right code but no network the request fails; the form stays open and sends no
        // broadcast.
        offline();
        submit(a, server.lastSmsCode(PHONE));
        assertEquals("网络异常，请稍后重试", getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertTrue(broadcasts().isEmpty());
        // Advancing the main looper by the full 60 seconds runs the countdown out, which restores
        // the label and enables the button again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", text(a, R.id.tv_checkcard));
        assertTrue(a.findViewById(R.id.tv_checkcard).isEnabled());
    }

    @Test
    public void emptyFieldsAndAFailedSendAreRefused() {
        // A five digit phone number passes the empty check but is refused by the format check when
        // a code is requested.
        signIn("mpi001").phoneNo = "12345";
        CardLostReleaseActivity a = lostRelease("1", null);
        // Card number and code are both empty, and the card number message shows, so that field is
        // checked first.
        submit(a, "");
        assertEquals("请输入实体卡号", getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_card)).setText(IC);
        submit(a, "");
        assertEquals("请输入验证码", getTextOfLatestToast());
        a.findViewById(R.id.tv_checkcard).performClick();
        idle();
        // A refused send must not start the countdown, so the label and the enabled state stay as
        // before.
        assertEquals("手机号码格式不正确", getTextOfLatestToast());
        assertEquals("获取验证码", text(a, R.id.tv_checkcard));
        assertTrue(a.findViewById(R.id.tv_checkcard).isEnabled());
        ((EditText) a.findViewById(R.id.et_phone)).setText("");
        submit(a, "123456");
        // Card and code are filled, so the empty phone field is the only reason left for refusal.
        assertEquals("请输入手机号", getTextOfLatestToast());
    }

    /**
     * Passing null puts no extra at all, which differs from putting false.
     */
    private static CardManageJiangSuActivity manage(Boolean certified) {
        Intent i = intent(CardManageJiangSuActivity.class);
        if (certified != null) i.putExtra("certification_tag", certified);
        return open(CardManageJiangSuActivity.class, i);
    }

    @Test
    public void certifiedUserSeesTheRegisteredCard() throws Exception {
        signIn("mpi001");
        CardManageJiangSuActivity a = manage(true);
        assertEquals(View.VISIBLE, a.findViewById(R.id.llCardInfo).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.card_manager_empty_container).getVisibility());
        assertEquals("张伟", text(a, R.id.tvName));
        assertEquals(CARD, text(a, R.id.tvIdNumBottom));
        assertEquals(CARD, decode(a, R.id.ivTwoCode));
        assertEquals(CARD, decode(a, R.id.ivBarCode));
    }

    @Test
    public void uncertifiedUserIsOfferedCertification() {
        signIn("mpi002");
        // With no certification extra, mpi002 gets the certification hint; its button starts the
        // certification screen and closes this one.
        CardManageJiangSuActivity a = manage(null);
        assertEquals(View.GONE, a.findViewById(R.id.llCardInfo).getVisibility());
        assertEquals("您未进行实名认证，暂时无法申领健康卡", text(a, R.id.card_manager_empty_hint));
        assertEquals("去认证", text(a, R.id.card_manager_empty_hint_btn));
        a.findViewById(R.id.card_manager_empty_hint_btn).performClick();
        assertEquals(CertificationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aFailedCardLookupShowsTheMessageWithoutButton() {
        signIn("mpi002");
        // The screen is marked certified, but the mpi002 lookup fails, so the empty panel shows
        // the server's message and hides the button.
        CardManageJiangSuActivity a = manage(true);
        assertEquals(View.GONE, a.findViewById(R.id.llCardInfo).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.card_manager_empty_container).getVisibility());
        assertEquals("请先完成实名认证", text(a, R.id.card_manager_empty_hint));
        assertEquals(View.GONE, a.findViewById(R.id.card_manager_empty_hint_btn).getVisibility());
    }
}
