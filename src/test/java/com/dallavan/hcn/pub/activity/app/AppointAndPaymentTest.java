/*
 * Covers the appointment-rule screen and two payment detail screens, each opened with hand-built
 * intent extras. The rule test also reads the "showrule" preference to see when the rule counts as
 * read. The guide test puts value objects into a serializable list and compares each row's joined
 * texts; the medicine tests compare header fields, every list row flattened to one line and the
 * remark's visibility, with one test editing the served data first.
 */
package com.dallavan.hcn.pub.activity.app;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.app.tanklib.TPreferences;
import com.dallavan.hcn.pub.AppTestBase;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.app.appoint.AppointRuleActivity;
import com.dallavan.hcn.pub.activity.app.payment.PMHjDetailActivity;
import com.dallavan.hcn.pub.activity.app.payment.PMMedicineDetailActivity;
import com.dallavan.hcn.pub.model.app.payment.PMGuidesVo;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.*;

public class AppointAndPaymentTest extends AppTestBase {

    /**
     * Returns the rule text for the given organisation and entry point; an organisation without a
     * rule yields an empty string.
     */
    private static String rule(String orgId, String from) {
        AppointRuleActivity a = open(AppointRuleActivity.class, intent(AppointRuleActivity.class).putExtra("orgId", orgId).putExtra("from", from));
        return text(a, R.id.tv_rule);
    }

    /**
     * Null means the rule was never marked as read.
     */
    private static String read() {
        return TPreferences.getInstance().getStringData("showrule", null);
    }

    @Test
    public void ruleShownAndMarkedReadOnlyWhenOpenedFromTheRuleFlow() {
        // Opening from "home" shows the rule but leaves the preference unset; only the
        // "appointruleactivity" entry with a known organisation writes "yes".
        assertTrue(rule("org1024", "home").startsWith("1. 可预约7天内的号源"));
        assertNull(read());
        assertEquals("", rule("org9999", "appointruleactivity"));
        assertNull(read());
        assertTrue(rule("org2048", "appointruleactivity").startsWith("1. 可预约14天内的号源"));
        assertEquals("yes", read());
    }

    private static PMGuidesVo guide(String name, String address, String fee) {
        PMGuidesVo g = new PMGuidesVo();
        g.itemName = name;
        g.address = address;
        g.itemfee = fee;
        return g;
    }

    @Test
    public void oneRowPerGuideWithItsFee() {
        ArrayList<PMGuidesVo> guides = new ArrayList<>();
        guides.add(guide("血常规", "门诊二楼检验科", "12.5"));
        guides.add(guide("胸部CT", "医技楼一楼", "260"));
        PMHjDetailActivity a = open(PMHjDetailActivity.class, intent(PMHjDetailActivity.class).putExtra("guides", guides));
        LinearLayout rows = (LinearLayout) a.findViewById(R.id.rl_guide);
        assertEquals(2, rows.getChildCount());
        // Each row's texts come joined with newlines in the order name, fee with the yuan sign,
        // address.
        assertEquals("血常规\n￥12.5\n门诊二楼检验科\n", texts(rows.getChildAt(0)));
        assertEquals("胸部CT\n￥260\n医技楼一楼\n", texts(rows.getChildAt(1)));
        // Without a "guides" extra the container is left with no rows.
        a = open(PMHjDetailActivity.class, intent(PMHjDetailActivity.class));
        assertEquals(0, ((LinearLayout) a.findViewById(R.id.rl_guide)).getChildCount());
    }

    private static PMMedicineDetailActivity fee(String hospital, String patient, String type, String no) {
        return open(PMMedicineDetailActivity.class, intent(PMMedicineDetailActivity.class).putExtra("hospitalId", hospital)
                .putExtra("patientId", patient).putExtra("feeTypeCode", type).putExtra("feeNo", no));
    }

    /**
     * Flattens every adapter row into one line ended by '|': a row whose texts are "a\nb\n"
     * becomes "a b |"; with no adapter set the result is empty.
     */
    private static String rows(Activity a) {
        ListView list = (ListView) a.findViewById(R.id.lv_listview);
        StringBuilder out = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.append(texts(list.getAdapter().getView(i, null, list)).replace('\n', ' ')).append('|');
        }
        return out.toString();
    }

    @Test
    public void westernAndHerbalDetailsWithTheirRemark() {
        // Fee type "21" shows the western-medicine lines, and the remark block stays hidden.
        PMMedicineDetailActivity a = fee("org1024", "P0001", "21", "F1001");
        assertEquals("呼吸内科 王医生 56.80 西药费", text(a, R.id.tv_deptName) + " " + text(a, R.id.tv_doctorName)
                + " " + text(a, R.id.tv_total_money) + " " + text(a, R.id.tv_feeName));
        assertEquals("阿莫西林胶囊 0.25g*24粒 2盒 31.20 |复方甘草片 100片 1瓶 25.60 |", rows(a));
        assertEquals(View.GONE, a.findViewById(R.id.rl_remark).getVisibility());

        // Fee type "23" is the herbal case: it lists each herb and shows the usage remark.
        a = fee("org2048", "P0002", "23", "F1002");
        assertEquals("中草药费", text(a, R.id.tv_feeName));
        assertEquals("黄芪 饮片 30g 12.00 |党参 饮片 20g 16.00 |甘草 饮片 10g 4.00 |", rows(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_remark).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_remark).getVisibility());
        assertEquals("每日一剂，水煎分两次温服", text(a, R.id.tv_remark));
    }

    @Test
    public void usageZeroHidesTheRemarkTextAndOtherCodesLoadNothing() {
        // The served data is reused with the usage text replaced by "0", which hides only the
        // remark text while its block stays visible.
        serve(data().toJSONString().replace("每日一剂，水煎分两次温服", "0"));
        PMMedicineDetailActivity a = fee("org2048", "P0002", "23", "F1002");
        assertEquals("中草药费", text(a, R.id.tv_feeName));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_remark).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_remark).getVisibility());
        // Fee type "24" and, below, an unknown fee number each load no header and no rows.
        a = fee("org1024", "P0001", "24", "F1001");
        assertEquals("", text(a, R.id.tv_feeName) + rows(a));
        a = fee("org1024", "P0001", "21", "F9999");
        assertEquals("", text(a, R.id.tv_feeName) + rows(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_remark).getVisibility());
    }
}
