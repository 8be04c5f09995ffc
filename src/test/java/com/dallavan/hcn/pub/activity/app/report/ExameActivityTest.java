/*
 * Exercises the examination report list and the report detail screen against served data. List
 * tests sign in a user, open the list with a flag and optional dates, and count adapter items
 * minus two extra rows, one at position 0 and the load-more footer at the end. Paging, empty,
 * error-and-retry and no-permission paths are covered, and two tests serve their own data built by
 * startOwn. Private helpers find the footer, scroll to the last item and search rows or view trees
 * by visible text.
 */
package com.dallavan.hcn.pub.activity.app.report;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dallavan.hcn.pub.AppTestBase;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.model.HosVo;
import com.dallavan.hcn.pub.model.app.report.ReportExameItemVo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExameActivityTest extends AppTestBase {

    @Test
    public void reportListOpensReport() {
        signIn("mpi001");
        ExameActivity a = open(ExameActivity.class, list("0", null, null));
        ListView list = (ListView) a.findViewById(R.id.waterDropListView);
        // Three reports: the adapter also holds a leading row and the footer, so 5 - 2 = 3.
        assertEquals(3, list.getAdapter().getCount() - 2);
        assertEquals(View.GONE, footer(list).getVisibility());
        View row = row(list, "腹部彩超");
        assertTrue(texts(row).contains("姜堰区中医院"));
        row.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ExameReptorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("R2018030201", ((ReportExameItemVo) next.getSerializableExtra("itemvo")).reportNo);
    }

    @Test
    public void flagOneFiltersByHospitalAndDates() {
        signIn("mpi001");
        ListView list = (ListView) open(ExameActivity.class, list("1", "2018-01-01", "2018-12-31")).findViewById(R.id.waterDropListView);
        assertEquals(1, list.getAdapter().getCount() - 2);
        assertTrue(texts(list).contains("胸部CT平扫"));
    }

    @Test
    public void emptyErrorAndRetry() {
        // signIn returns the user, whose certificate number is changed here to one with no
        // reports, giving the empty-list message.
        signIn("mpi001").certificate.certificateNo = "320981000000000000";
        ExameActivity a = open(ExameActivity.class, list("0", null, null));
        assertTrue(texts(a.getWindow().getDecorView()).contains("暂无您的报告信息"));
        signIn("mpi001");
        offline();
        a = open(ExameActivity.class, list("0", null, null));
        View root = a.getWindow().getDecorView();
        assertTrue(texts(root).contains("网络异常，请稍后重试\n重新加载"));
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        online();
        // Retrying after going back online loads the three reports and removes the error view.
        button(root, "重新加载").performClick();
        idle();
        assertEquals(3, ((ListView) a.findViewById(R.id.waterDropListView)).getAdapter().getCount() - 2);
        assertFalse(texts(root).contains("重新加载"));
    }

    @Test
    public void noReportAccessShowsDialogThatCloses() {
        // This user lacks report access, so a dialog opens, and confirming it closes both the
        // dialog and the screen.
        signIn("mpi002");
        ExameActivity a = open(ExameActivity.class, list("0", null, null));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof com.app.tanklib.dialog.AlertDialog && d.isShowing());
        assertTrue(texts(d.getWindow().getDecorView()).contains("您暂无权限查看报告信息"));
        button(d.getWindow().getDecorView(), "确定").performClick();
        assertFalse(d.isShowing());
        assertTrue(a.isFinishing());
    }

    @Test
    public void fullPageEnablesLoadMoreUntilAnEmptyPage() {
        startOwn();
        signIn("mpi001");
        ListView list = (ListView) open(ExameActivity.class, list("0", null, null)).findViewById(R.id.waterDropListView);
        // Fifty items, a full page, leave the footer visible so more can load.
        assertEquals(50, list.getAdapter().getCount() - 2);
        assertEquals(View.VISIBLE, footer(list).getVisibility());
        scrollToEnd(list);
        assertEquals(100, list.getAdapter().getCount() - 2);
        // Item 99 sits at position 100 because position 0 is the extra leading row; with 100 items
        // the count is 102 and the footer is at 101.
        assertEquals("项目99", ((ReportExameItemVo) list.getAdapter().getItem(100)).item);
        assertEquals(View.VISIBLE, footer(list).getVisibility());
        // The third page comes back empty: a toast says there are no more reports, the count stays
        // and the footer hides.
        scrollToEnd(list);
        assertEquals("没有更多报告啦", ShadowToast.getTextOfLatestToast());
        assertEquals(100, list.getAdapter().getCount() - 2);
        assertEquals(View.GONE, footer(list).getVisibility());
    }

    @Test
    public void reportDetailShowsFields() {
        ExameReptorActivity a = open(ExameReptorActivity.class, detail("R2018112001", "org1024"));
        assertEquals("胸部CT平扫", text(a, R.id.tv_labName));
        assertEquals("姜堰区人民医院", text(a, R.id.tv_orgName));
        assertEquals("2018-11-20", text(a, R.id.tv_createDt));
        assertEquals("2018-11-20", text(a, R.id.tv_reportDt));
        assertEquals("咳嗽待查", text(a, R.id.tv_diagnose));
        assertEquals("胸部CT平扫未见明显异常。", text(a, R.id.tv_diagnoseOpinion));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Blank, padded or upper-case "null" and missing values show "无", while " nul " is not treated
     * as null and is shown unchanged.
     */
    @Test
    public void reportDetailBlankValuesAndMissingReport() {
        startOwn();
        ExameReptorActivity a = open(ExameReptorActivity.class, detail("R1", "o1"));
        assertEquals("无", text(a, R.id.tv_labName));
        assertEquals("无", text(a, R.id.tv_orgName));
        assertEquals("无", text(a, R.id.tv_rpOrgName));
        assertEquals("无", text(a, R.id.tv_diagnose));
        assertEquals(" nul ", text(a, R.id.tv_diagnoseOpinion));
        // No detail matches organisation o2, so a not-found toast appears, fields stay empty and
        // the latest dialog is no longer showing.
        a = open(ExameReptorActivity.class, detail("R1", "o2"));
        assertEquals("未找到报告详情", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a, R.id.tv_labName));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Serves 100 reports R0 to R99 under the certificate number of the mpi001 user, as the 50-row
     * first page shows, plus one detail for R1 at organisation o1 with blank and null-like fields.
     */
    private void startOwn() {
        StringBuilder r = new StringBuilder("[");
        for (int i = 0; i < 100; i++) r.append(i > 0 ? "," : "").append("{item:'项目").append(i).append("',checkTime:'2018-01-01',reportNo:'R").append(i).append("'}");
        serve("{reports:{'320981198506120011':" + r + "]},reportDetails:[{reportNo:'R1',organCode:'o1',"
                + "itemName:'',applyorg:' NULL ',reportorg:'null',opinion:' nul '}]}");
    }

    private static Intent list(String flag, String from, String to) {
        HosVo vo = new HosVo();
        vo.localOrgId = "org1024";
        return intent(ExameActivity.class).putExtra("vo", vo).putExtra("flag", flag).putExtra("startTime", from).putExtra("endTime", to);
    }

    private static Intent detail(String no, String org) {
        ReportExameItemVo vo = new ReportExameItemVo();
        vo.reportNo = no;
        vo.orgId = org;
        return intent(ExameReptorActivity.class).putExtra("itemvo", vo);
    }

    /**
     * The last adapter position is the footer row; its first child is the view whose visibility
     * tells whether more can load.
     */
    private static View footer(ListView list) {
        return ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
    }

    /**
     * Selecting position count - 2, the last real item, is what triggers loading the next page;
     * idling lets that page arrive.
     */
    private static void scrollToEnd(ListView list) {
        list.setSelection(list.getAdapter().getCount() - 2);
        idle();
    }

    /**
     * Searches only the rows currently attached to the list and returns null if none contains the
     * text.
     */
    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        return null;
    }

    /**
     * Depth-first search, in child order, for the first TextView whose whole text equals the given
     * one, or null.
     */
    private static View button(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = button(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
