/*
 * Checks the question-type picker: its dictionary items fill the list, and picking one finishes
 * the screen with that item in the result; offline, a toast appears and no adapter is set.
 */
package com.dallavan.hcn.pub.activity.my;

import android.widget.ListView;

import com.dallavan.hcn.pub.AppTestBase;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.model.my.QuestionTypeItemsVo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class QuestionTypeActivityTest extends AppTestBase {

    @Test
    public void dictionaryItemsListedAndAPickReturnsItsVo() {
        QuestionTypeActivity a = open(QuestionTypeActivity.class, intent(QuestionTypeActivity.class));
        ListView list = (ListView) a.findViewById(R.id.lv_listview);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("界面问题\n", texts(list.getAdapter().getView(1, null, list)));
        assertEquals("其他\n", texts(list.getAdapter().getView(3, null, list)));
        // Clicking position 1 returns its item under the "vo" extra, with result code 0.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(a.isFinishing());
        assertEquals(0, shadowOf(a).getResultCode());
        QuestionTypeItemsVo vo = (QuestionTypeItemsVo) shadowOf(a).getResultIntent().getSerializableExtra("vo");
        assertEquals("界面问题", vo.text);
    }

    @Test
    public void noDictionaryGivesTheToast() {
        // Offline, the dictionary fails to load, so the list gets no adapter.
        offline();
        QuestionTypeActivity a = open(QuestionTypeActivity.class, intent(QuestionTypeActivity.class));
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) a.findViewById(R.id.lv_listview)).getAdapter());
    }
}
