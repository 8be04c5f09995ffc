/*
 * Drives HealthNewsFragment under Robolectric and checks its tag tabs, news list, tag filtering,
 * failure handling and navigation to the detail screen. It runs the fragment once inside
 * MainTabActivity and otherwise alone in a bare FragmentActivity built by host(). The tests read
 * the fragment's fields mainView and mlist directly. Whatever serve and offline set up before a
 * fragment is hosted, or before a tab is selected, decides what the next load returns. Tab titles
 * are compared as one string joined by names().
 */
package com.dallavan.hcn.pub.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dallavan.hcn.pub.AppTestBase;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.MainTabActivity;
import com.dallavan.hcn.pub.activity.service.healthyNews.HealthyNewsDetailActivity;
import com.dallavan.hcn.pub.model.service.HealthyNewsVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HealthNewsFragmentTest extends AppTestBase {

    @Test
    public void newsTabShowsTagsListAndOpensDetail() {
        // The full main screen is opened and switched to the news tab, so this test covers the
        // fragment as MainTabActivity hosts it, not the bare host() setup.
        MainTabActivity main = open(MainTabActivity.class, intent(MainTabActivity.class));
        main.findViewById(R.id.tab_news).performClick();
        idle();
        TabLayout tab = (TabLayout) main.findViewById(R.id.tab);
        assertEquals("最新|养生保健|疾病防治|", names(tab));
        ListView list = (ListView) main.findViewById(R.id.recycler2view);
        assertEquals(12, list.getAdapter().getCount());
        // Clicks list position 1 with a null view. The detail activity is expected to get the
        // row's numeric id under key1 and the whole row object, serialized, under key2.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HealthyNewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(701, next.getIntExtra("key1", 0));
        assertEquals("流感高发季如何预防", ((HealthyNewsVo) next.getSerializableExtra("key2")).title);
    }

    @Test
    public void switchingTagReloadsAndFailuresAreShown() {
        HealthNewsFragment f = host();
        TabLayout tab = (TabLayout) f.mainView.findViewById(R.id.tab);
        // With the default data's three tabs the layout is fixed. The seven-tab case below expects
        // scrollable, so the mode depends on how many tags survive filtering.
        assertEquals(TabLayout.MODE_FIXED, tab.getTabMode());
        // Selecting the third tab reloads mlist with only the rows whose category matches that
        // tag, six of them here.
        tab.getTabAt(2).select();
        idle();
        assertEquals(6, f.mlist.size());
        for (HealthyNewsVo vo : f.mlist) assertEquals("2", vo.category);
        // Once offline, a tab change must empty mlist rather than keep the previous tag's rows,
        // and it must raise the network-error toast.
        offline();
        tab.getTabAt(1).select();
        idle();
        assertEquals(0, f.mlist.size());
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tagRulesSingleTagAndEmptyPage() {
        // isEnable 0 dropped, any other value kept
        StringBuilder tags = new StringBuilder("[{tagCode:'5',tagName:'停用',type:'healthNewsType',isEnable:0}");
        // isEnable is i - 3, so T1 to T7 get -2, -1, 0, 1, 2, 3 and 4. Only T3 (0) is dropped,
        // together with the leading tag '5', leaving the fixed first tab plus T1, T2, T4, T5, T6
        // and T7.
        for (int i = 1; i <= 7; i++) tags.append(",{tagCode:'x").append(i).append("',tagName:'T").append(i).append("',type:'healthNewsType',isEnable:").append(i - 3).append('}');
        // The only news row has category '5', the disabled tag's code. Selecting T1 therefore
        // finds nothing, and the list's empty view must show the empty-data text.
        HealthNewsFragment f = hostWith("{tags:" + tags + "],news:[{id:'n',title:'t',category:'5'}]}");
        TabLayout tab = (TabLayout) f.mainView.findViewById(R.id.tab);
        assertEquals("最新|T1|T2|T4|T5|T6|T7|", names(tab));
        assertEquals(TabLayout.MODE_SCROLLABLE, tab.getTabMode());
        tab.getTabAt(1).select();
        idle();
        assertEquals(0, f.mlist.size());
        View empty = ((ListView) f.mainView.findViewById(R.id.recycler2view)).getEmptyView();
        assertEquals("暂无数据", ((TextView) empty).getText().toString());

        // A lone disabled tag leaves no tabs. The TabLayout is then hidden, and default_tab is
        // shown with the fixed first title in top.
        f = hostWith("{tags:[{tagCode:'1',tagName:'A',type:'healthNewsType',isEnable:0}]}");
        assertEquals(View.GONE, f.mainView.findViewById(R.id.tab).getVisibility());
        assertEquals(View.VISIBLE, f.mainView.findViewById(R.id.default_tab).getVisibility());
        assertEquals("最新", ((TextView) f.mainView.findViewById(R.id.top)).getText().toString());
        offline();
        // A host created after offline() falls back to the same single default tab.
        f = host();
        assertEquals(View.GONE, f.mainView.findViewById(R.id.tab).getVisibility());
        assertEquals("最新", ((TextView) f.mainView.findViewById(R.id.top)).getText().toString());
    }

    /**
     * Serves the data before the fragment exists, so the loads that run while it is hosted see
     * that data.
     */
    private HealthNewsFragment hostWith(String data) {
        serve(data);
        return host();
    }

    private static HealthNewsFragment host() {
        // setup() takes the activity through create, start and resume. commitNow attaches the
        // fragment to android.R.id.content at once, and idle() then runs the work it queued.
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HealthNewsFragment f = new HealthNewsFragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        idle();
        return f;
    }

    /**
     * Each tab title is followed by '|', so tabs A and B give "A|B|", and no tabs give an empty
     * string.
     */
    private static String names(TabLayout tab) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < tab.getTabCount(); i++) s.append(tab.getTabAt(i).getText()).append('|');
        return s.toString();
    }
}
