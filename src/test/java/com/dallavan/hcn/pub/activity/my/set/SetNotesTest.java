/*
 * Checks the about screen and the pages it opens: the function description, the version notes list
 * and the note detail screen. Texts and versions come from the server's default data. The last
 * test edits that data through data() and serve() before opening the screens, then goes offline
 * for the failure case.
 */
package com.dallavan.hcn.pub.activity.my.set;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dallavan.hcn.pub.AppTestBase;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.guide.GuideActivity;
import com.dallavan.hcn.pub.model.update.UpdateVo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SetNotesTest extends AppTestBase {

    /**
     * Clicks the view and returns the intent it started; Robolectric removes that intent from the
     * queue, so each call sees only its own click.
     */
    private static Intent click(AboutActivity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void aboutShowsTheVersionAndOpensItsPages() {
        AboutActivity a = open(AboutActivity.class, intent(AboutActivity.class));
        assertEquals("健康姜堰", text(a, R.id.tv_app_name));
        assertEquals("V1.0", text(a, R.id.tv_app_version));
        Intent guide = click(a, R.id.ll_welcome);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        // The guide is opened with flag 2; without that extra the default 0 would be read.
        assertEquals(2, guide.getIntExtra("flag", 0));
        assertEquals(FunctionActivity.class.getName(), click(a, R.id.ll_function).getComponent().getClassName());
        assertEquals(UpdateExplainActivity.class.getName(), click(a, R.id.ll_explain).getComponent().getClassName());
    }

    @Test
    public void functionTextLoaded() {
        FunctionActivity a = open(FunctionActivity.class, intent(FunctionActivity.class));
        assertTrue(text(a, R.id.tv_textview).startsWith("健康姜堰为居民提供报告查询"));
    }

    @Test
    public void onlyVersionsUpToTheInstalledOneAreListedAndOpen() {
        UpdateExplainActivity a = open(UpdateExplainActivity.class, intent(UpdateExplainActivity.class));
        ListView list = (ListView) a.findViewById(R.id.lv_listview);
        // There is one row, because only notes for versions up to the installed V1.0 are listed.
        assertEquals(1, list.getAdapter().getCount());
        // A row renders the version label and its time, each followed by a newline.
        assertEquals("版本 1.0\n2018-03-01 10:00:00\n", texts(list.getAdapter().getView(0, null, list)));
        // Clicking the row starts the detail screen, with the whole version record as the "vo"
        // extra.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent explain = shadowOf(a).getNextStartedActivity();
        assertEquals(ExplainActivity.class.getName(), explain.getComponent().getClassName());
        assertEquals("1.0", ((UpdateVo) explain.getSerializableExtra("vo")).version);
        // The started intent is opened for real so the detail text can be checked.
        ExplainActivity e = open(ExplainActivity.class, explain);
        assertTrue(texts(e.getWindow().getDecorView()).contains("版本 1.0\n首个版本上线。"));
    }

    @Test
    public void missingNotesGiveToastsButAllNewerVersionsGiveAnEmptyList() {
        // Takes the default data, removes the function text source, and replaces this app's
        // version list with two entries, "1.10" and "1.01".
        JSONObject data = data();
        data.remove("products");
        data.put("versions", JSON.parseObject("{\"hcn.jiangyan.patient_android\":[{\"version\":\"1.10\"},{\"version\":\"1.01\"}]}"));
        serve(data.toJSONString());
        FunctionActivity f = open(FunctionActivity.class, intent(FunctionActivity.class));
        assertEquals("暂无功能介绍说明", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(f, R.id.tv_textview));
        UpdateExplainActivity a = open(UpdateExplainActivity.class, intent(UpdateExplainActivity.class));
        // Both entries are newer than 1.0, so nothing is listed.
        assertEquals(0, ((ListView) a.findViewById(R.id.lv_listview)).getAdapter().getCount());
        // Only the function screen's toast has been shown, so an empty list gives no toast.
        assertEquals(1, ShadowToast.shownToastCount());
        offline();
        a = open(UpdateExplainActivity.class, intent(UpdateExplainActivity.class));
        assertEquals("暂无更新说明", ShadowToast.getTextOfLatestToast());
        // Offline, the request fails, a toast shows, and no adapter is ever set.
        assertNull(((ListView) a.findViewById(R.id.lv_listview)).getAdapter());
    }
}
