/*
 * Drives AuthActivity against the StandInServer. A tap on tv_checkcard requests an SMS code for
 * AppApplication.phone, and a tap on tv_login submits the typed code. On success the activity
 * finishes and routes by the mflag extra and the real-name state. The tests cover the countdown on
 * the send button, each refusal message, and the server's verified, reviewing and failed states
 * for three people of the default data.
 */
package com.dallavan.hcn.pub.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dallavan.hcn.pub.AppApplication;
import com.dallavan.hcn.pub.AppTestBase;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.app.report.ExameActivity;
import com.dallavan.hcn.pub.activity.app.report.ReportActivity2;
import com.dallavan.hcn.pub.activity.my.healthRecords.CheckShenfenActivity;
import com.dallavan.hcn.pub.activity.my.info.MyInfoActivity;
import com.dallavan.hcn.pub.model.HosVo;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AuthActivityTest extends AppTestBase {

    /**
     * Every test passes the same extras; only mflag varies.
     */
    private AuthActivity open(String mflag) {
        HosVo given = new HosVo();
        given.orgName = "姜堰区人民医院";
        return open(AuthActivity.class, intent(AuthActivity.class).putExtra("mflag", mflag).putExtra("vo", given).putExtra("flag", "1"));
    }

    private static void send(AuthActivity a) {
        a.findViewById(R.id.tv_checkcard).performClick();
        idle();
    }

    private static void login(AuthActivity a, String code) {
        ((EditText) a.findViewById(R.id.et_checkcard)).setText(code);
        a.findViewById(R.id.tv_login).performClick();
        idle();
    }

    private AuthActivity pass(String mflag) {
        AuthActivity a = open(mflag);
        send(a);
        // Uses the code the server last sent to the session phone, so a sign-in must come first.
        login(a, server.lastSmsCode(AppApplication.phone));
        assertTrue(a.isFinishing());
        return a;
    }

    private static String next(AuthActivity a) {
        // Each started intent is taken off the queue, so a second call sees the next one or null.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    // the clock jumps (a busy main thread) instead of running 60000 ticks of 1 ms
    private static void wait(int seconds) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        idle();
    }

    @Test
    public void sentCodeCountsDownAndRightCodeRoutesByRealNameState() {
        signIn("mpi001");
        // With the flag off, the outcome depends on the state the server returns for mpi001.
        AppApplication.propertiesVo.authentication = false;
        AuthActivity a = open("second");
        TextView button = (TextView) a.findViewById(R.id.tv_checkcard);
        // 13800000001 is masked to its first 3 and last 4 digits.
        assertEquals("138****0001", text(a, R.id.tv_phone));
        send(a);
        assertEquals("已成功发送短信", ShadowToast.getTextOfLatestToast());
        assertFalse(button.isEnabled());
        assertEquals("(60秒)", button.getText().toString());
        // 60 counts down to 30 after 30 s; after 61 s in all, the button is back and enabled.
        wait(30);
        assertEquals("(30秒)", button.getText().toString());
        assertFalse(button.isEnabled());
        wait(31);
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isEnabled());
        login(a, server.lastSmsCode("13800000001"));
        // state not yet known here: the server's "verified" is stored and leads to the identity check
        assertTrue(a.isFinishing());
        assertEquals(CheckShenfenActivity.class.getName(), next(a));
        assertEquals("1", AppApplication.propertiesVo.authenticationQueryVo.verifyState);
        assertTrue(AppApplication.propertiesVo.authentication);

        // The flag is now true, so pass routes by mflag alone. "second" opens ExameActivity with
        // flag "0" and a vo without the given name, "first" opens ReportActivity2 with type false,
        // and "other" opens nothing.
        Intent exams = shadowOf(pass("second")).getNextStartedActivity();
        assertEquals(ExameActivity.class.getName(), exams.getComponent().getClassName());
        assertEquals("0", exams.getStringExtra("flag"));
        assertNull(((HosVo) exams.getSerializableExtra("vo")).orgName);
        Intent reports = shadowOf(pass("first")).getNextStartedActivity();
        assertEquals(ReportActivity2.class.getName(), reports.getComponent().getClassName());
        assertFalse(reports.getBooleanExtra("type", true));
        assertNull(next(pass("other")));
    }

    @Test
    public void badPhoneBadCodeAndNetworkFailureAreRefused() {
        // No sign-in yet, so the phone is null.
        AuthActivity a = open("first");
        send(a);
        assertEquals("手机号不能为空，请输入", ShadowToast.getTextOfLatestToast());
        // Ten digits fail the number rule.
        AppApplication.phone = "1380000000";
        send(a);
        assertEquals("手机号不符合规则，请重新输入", ShadowToast.getTextOfLatestToast());
        signIn("mpi001");
        offline();
        // The request to the dead address fails, and the button stays enabled with its original
        // label.
        send(a);
        online();
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        TextView button = (TextView) a.findViewById(R.id.tv_checkcard);
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());

        login(a, "");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        send(a);
        login(a, "12345");
        assertEquals("验证码格式错误", ShadowToast.getTextOfLatestToast());
        // Picks a six-digit code that is sure to differ from the one sent.
        login(a, server.lastSmsCode("13800000001").equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertNull(next(a));
    }

    @Test
    public void reviewingAndFailedStatesFromTheServer() {
        signIn("mpi002");
        // pass still asserts that the activity finished, also in the reviewing case where nothing
        // is started.
        AuthActivity a = pass("first");
        assertEquals("您的实名认证正在审核中,请审核通过后再查看", ShadowToast.getTextOfLatestToast());
        assertNull(next(a));
        signIn("mpi003");
        a = pass("first");
        assertEquals("您的实名认证认证失败，请去完善信息再次完成认证", ShadowToast.getTextOfLatestToast());
        // A failed state routes to MyInfoActivity and is stored as verifyState "2".
        assertEquals(MyInfoActivity.class.getName(), next(a));
        assertEquals("2", AppApplication.propertiesVo.authenticationQueryVo.verifyState);
    }
}
