/*
 * Exercises the service tab of MainTabActivity under Robolectric: rotating headlines, empty lists
 * with pull-to-refresh, the hotline dialog and call permission, the health check hand-off, the
 * smart guide URL, the encyclopedia log and a tile gated by sign-in and profile. Each test opens
 * the activity through main(), which stores it in field a; the v, text, click and next helpers all
 * read that field. Data comes from the AppTestBase server, and serve(key, value) changes one key
 * of the default data before the activity is opened. signIn, offline and online change what later
 * clicks see.
 */
package com.dallavan.hcn.pub.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dallavan.hcn.pub.AppApplication;
import com.dallavan.hcn.pub.AppTestBase;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.MainTabActivity;
import com.dallavan.hcn.pub.activity.app.smart.HalfDoctorH5Ac5;
import com.dallavan.hcn.pub.activity.service.body.BodyTestMainActivity;
import com.dallavan.hcn.pub.activity.webview.WebActivity;
import com.jkjc.healthy.GasstationStandInActivity;
import com.jkjc.healthy.bean.UpdateBean;
import com.jkjc.healthy.utils.StandardValueUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ServiceFragment1Test extends AppTestBase {
    /**
     * The activity under test. It is set by main() or directly from a controller and must be set
     * before any helper that reads views or started intents.
     */
    private MainTabActivity a;

    private View v(int id) {
        return a.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns an empty string when there is no latest dialog or it has been dismissed, so
        // contains checks fail plainly instead of throwing.
        return d != null && d.isShowing() ? texts(d.getWindow().getDecorView()) : "";
    }

    private Intent next() {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Skips every started intent whose action ends in REQUEST_PERMISSIONS and recurses to the
        // next one. The result is the first real launch, or null when none is queued.
        return i != null && i.getAction() != null && i.getAction().endsWith("REQUEST_PERMISSIONS") ? next() : i;
    }

    private void click(int id) {
        v(id).performClick();
        // Idles after the click so that posted work and server replies finish before the caller
        // asserts.
        idle();
    }

    private MainTabActivity main() {
        return a = open(MainTabActivity.class, intent(MainTabActivity.class));
    }

    /** The default data with one key changed. */
    private void serve(String key, Object value) {
        // Takes data(), replaces one key and serves the whole JSON string. Calls come before
        // main() so that the new activity loads the changed data.
        JSONObject d = data();
        d.put(key, value);
        serve(d.toJSONString());
    }

    @Test
    public void tabsShowServiceAndNews() {
        main();
        assertTrue(texts(v(R.id.main_container)).contains("健康资讯"));
        assertTrue(v(R.id.tv_healthnew).isShown());
        click(R.id.tab_news);
        String news = texts(v(R.id.main_container));
        assertTrue(news, news.contains("养生保健") && news.contains("最新"));
        assertFalse(v(R.id.tv_healthnew).isShown());
        click(R.id.tab_service);
        assertTrue(v(R.id.tv_healthnew).isShown());
        assertFalse(v(R.id.tab).isShown());
    }

    @Test
    public void headlinesRollThreeNewsAndActivities() {
        main();
        // The fourth entry repeats the first, so the test expects the headlines to cycle through
        // three items and wrap around.
        String[] news = {"冬季进补要适度", "流感高发季如何预防", "每天走多少步最合适", "冬季进补要适度"};
        String[] acts = {"社区免费测血糖", "冬季养生讲座", "专家进社区义诊", "社区免费测血糖"};
        for (int i = 0; i < 4; i++) {
            assertEquals(news[i], text(R.id.tv_healthnew));
            assertEquals(acts[i], text(R.id.tv_healthactivitie));
            // Advances the main looper clock by three seconds, which must move both headlines on
            // by exactly one item.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        assertEquals(View.GONE, v(R.id.tv_healthnew_none).getVisibility());
        assertEquals(View.GONE, v(R.id.tv_healthactivitie_none).getVisibility());
    }

    @Test
    public void emptyListsShowNoneAndPullToRefreshReloads() throws Exception {
        // Only the news list is emptied. The news headline must give way to its "none" view, while
        // the activity headline still shows the default first item.
        serve("news", new JSONArray());
        main();
        assertEquals(View.VISIBLE, v(R.id.tv_healthnew_none).getVisibility());
        assertEquals(View.GONE, v(R.id.tv_healthnew).getVisibility());
        assertEquals("社区免费测血糖", text(R.id.tv_healthactivitie));
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) v(R.id.refresh_layout);
        // The refresh listener is private, so it is read by reflection and called directly, as a
        // swipe would call it. This depends on the support library's field name mListener.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener l = (SwipeRefreshLayout.OnRefreshListener) f.get(refresh);
        online();
        // Refreshing is turned on first, so the isRefreshing check that follows proves the screen
        // itself turned it off after the reply.
        refresh.setRefreshing(true);
        l.onRefresh();
        idle();
        assertEquals("冬季进补要适度", text(R.id.tv_healthnew));
        assertEquals(View.GONE, v(R.id.tv_healthnew_none).getVisibility());
        assertFalse(refresh.isRefreshing());
        // A failed refresh must show the failure toast, keep the previously loaded headline and
        // still stop the spinner.
        offline();
        refresh.setRefreshing(true);
        l.onRefresh();
        idle();
        assertEquals("获取健康资讯失败！", ShadowToast.getTextOfLatestToast());
        assertEquals("冬季进补要适度", text(R.id.tv_healthnew));
        assertFalse(refresh.isRefreshing());
    }

    /**
     * Opens the contact dialog, checks its hotline title and returns the view tagged with Integer
     * 0. findViewWithTag compares with equals, so the boxed 0 matches.
     */
    private View hotlineRow() {
        click(R.id.iv_contect_service);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d.getWindow().getDecorView()).contains("服务热线"));
        return d.getWindow().getDecorView().findViewWithTag(0);
    }

    @Test
    public void hotlineRowDialsChosenNumber() {
        main();
        View row = hotlineRow();
        assertEquals("0523-88888888", ((TextView) row).getText().toString());
        row.performClick();
        // The tap first asks for CALL_PHONE. The test grants it on the application shadow and then
        // delivers the result to the activity by hand.
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals("android.permission.CALL_PHONE", r.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // next() passes over the recorded permission request, so this is the ACTION_CALL intent
        // carrying the number as a tel: URI.
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0523-88888888", call.getDataString());
        // cached: the next tap needs no server
        offline();
        hotlineRow().performClick();
        assertEquals("tel:0523-88888888", next().getDataString());
    }

    @Test
    public void hotlineDeniedOrMissing() {
        main();
        hotlineRow().performClick();
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        // A denial must leave a dialog explaining the phone permission and start no call.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(dialogText().contains("拨打电话"));
        assertNull(next());
        // An empty hotline object must give the no-number toast and no hotline dialog.
        // ShadowDialog.reset clears the earlier dialog so that dialogText cannot see it.
        serve("hotline", new JSONObject());
        main();
        ShadowDialog.reset();
        click(R.id.iv_contect_service);
        assertEquals("暂无客服电话", ShadowToast.getTextOfLatestToast());
        assertFalse(dialogText().contains("服务热线"));
    }

    private UpdateBean station() {
        // Asserts that the next launch is GasstationStandInActivity and returns its updateBean
        // extra for the caller to check.
        Intent i = next();
        assertEquals(GasstationStandInActivity.class.getName(), i.getComponent().getClassName());
        return (UpdateBean) i.getSerializableExtra("updateBean");
    }

    @Test
    public void healthCheckStoresRangesThenOpensStation() {
        signIn("mpi001");
        main();
        click(R.id.iv_health_check);
        Context c = RuntimeEnvironment.getApplication();
        // Before opening the station, the health check must store six reference ranges that
        // StandardValueUtils reads back from the application context.
        assertEquals("3.9-6.1", StandardValueUtils.getStandardFastingBlood(c));
        assertEquals("4.4-7.8", StandardValueUtils.getStandardPostprandialBlood(c));
        assertEquals("60-90", StandardValueUtils.getStandardDiastolic(c));
        assertEquals("90-140", StandardValueUtils.getStandardSystolic(c));
        assertEquals("18.5-24", StandardValueUtils.getStandardBMI(c));
        assertEquals("8000", StandardValueUtils.getStandardStepTarget(c));
        UpdateBean b = station();
        assertEquals("1", b.cardType);
        assertEquals("320981198506120011", b.cardNo);
        assertEquals("张伟", b.name);
        assertEquals("13800000001", b.mobile);
        // Age is expected as the current year minus 1985, a plain year difference that ignores
        // month and day.
        assertEquals(String.valueOf(LocalDate.now().getYear() - 1985), b.age);
    }

    @Test
    public void healthCheckBranches() {
        main();
        click(R.id.iv_health_check);
        // Without a signed-in profile, the check only shows the complete-profile dialog and
        // launches nothing.
        assertTrue(dialogText().contains("请先完善个人信息"));
        assertNull(next());
        // no ranges and a failed request still open the station; card types map
        signIn("mpi003").certificate.certificateType = "11";
        click(R.id.iv_health_check);
        // A null BMI range shows that nothing was stored for this profile, yet the station still
        // opens.
        assertNull(StandardValueUtils.getStandardBMI(a));
        assertEquals("11", station().cardType);
        signIn("mpi002").certificate.certificateType = "08";
        // Offline, the range request fails and the diastolic range stays null, but the station
        // must still be opened.
        offline();
        click(R.id.iv_health_check);
        assertNull(StandardValueUtils.getStandardDiastolic(a));
        assertNull(station().cardType);
    }

    @Test
    public void smartGuideSendsAgeInMonthsAndOpensUrl() {
        signIn("mpi003");
        main();
        click(R.id.zndz_view);
        Intent i = next();
        assertEquals(HalfDoctorH5Ac5.class.getName(), i.getComponent().getClassName());
        // Period.between counts whole months. For example, 2019-09-01 to 2020-10-15 is 1 year and
        // 1 month, so toTotalMonths gives 13.
        long months = Period.between(LocalDate.of(2019, 9, 1), LocalDate.now()).toTotalMonths();
        assertEquals(server.baseUrl() + "guide.html?gender=1&ageMonth=" + months, i.getStringExtra("url"));
        // Opening the guide must also make the signed-in person the selected family member.
        assertEquals("mpi003", AppApplication.selectFamilyVo.mpiId);
        // an unreadable dob sends no arguments: the request fails and nothing opens
        AppApplication.userInfoVo.dob = "2019/09/01";
        click(R.id.zndz_view);
        assertNull(next());
    }

    @Test
    public void leavingBeforeGuideOrHotlineAnswersOpensNothing() {
        signIn("mpi003");
        // The controller is kept so that the activity can be paused, stopped and destroyed before
        // idle() lets the guide and hotline replies arrive.
        ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class, intent(MainTabActivity.class)).setup();
        a = c.get();
        idle();
        v(R.id.zndz_view).performClick();
        v(R.id.iv_contect_service).performClick();
        c.pause().stop().destroy();
        idle();
        // Replies that arrive after destruction must start nothing.
        assertNull(next());
    }

    @Test
    public void encyclopediaLogsUseAndOpensPage() {
        signIn("mpi001");
        main();
        click(R.id.iv_health_all);
        // The newest posted log must carry apiCode JKXJ, callType 04 and the signed-in person's
        // card number.
        JSONObject log = JSON.parseObject(server.postedLogs().get(server.postedLogs().size() - 1));
        assertEquals("JKXJ", log.getString("apiCode"));
        assertEquals("04", log.getString("callType"));
        assertEquals("320981198506120011", log.getString("patientCardNo"));
        Intent i = next();
        assertEquals(WebActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("http://kb.example/ckbserver/view/index", i.getStringExtra("url"));
        int logs = server.postedLogs().size();
        // With no user info, no log is posted, but the page must still open.
        AppApplication.userInfoVo = null;
        click(R.id.iv_health_all);
        assertEquals(logs, server.postedLogs().size());
        assertEquals(WebActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void gatedTileAsksSignInThenProfileThenOpens() {
        main();
        // Not signed in gives the sign-in dialog, an empty mpiId gives the complete-profile
        // dialog, and only a full sign-in opens BodyTestMainActivity.
        click(R.id.iv_china_medicine);
        assertTrue(dialogText().contains("请先登录"));
        signIn("mpi002").mpiId = "";
        click(R.id.iv_china_medicine);
        assertTrue(dialogText().contains("请先完善个人信息"));
        assertNull(next());
        signIn("mpi002");
        click(R.id.iv_china_medicine);
        assertEquals(BodyTestMainActivity.class.getName(), next().getComponent().getClassName());
    }
}
