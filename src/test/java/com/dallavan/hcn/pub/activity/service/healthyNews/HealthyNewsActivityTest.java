/*
 * Checks the news screen: its tag tabs, the paged news list with pull-down refresh and loading at
 * the end, and the activities variant opened with key1 702. Each list is a RecyclerView inside a
 * pull-to-refresh wrapper. Reaching the end means scrolling to the last position and idling, which
 * makes the fragment ask for the next page. Opening a row starts the detail screen for a result,
 * and half a second later the row's read count goes up by one.
 */
package com.dallavan.hcn.pub.activity.service.healthyNews;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aijk.ylibs.core.BaseRecyclerFragment;
import com.dallavan.hcn.pub.AppTestBase;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.fragment.healthyActivities.HealthyActivitiesFragment;
import com.dallavan.hcn.pub.fragment.healthyNews.HealthyNewsFragment;
import com.dallavan.hcn.pub.model.service.HealthyActivitiesVo;
import com.dallavan.hcn.pub.model.service.HealthyNewsVo;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HealthyNewsActivityTest extends AppTestBase {

    @Test
    public void newsPagesLoadMoreAndOpenDetail() {
        HealthyNewsActivity a = openNews();
        TabLayout tab = (TabLayout) a.findViewById(R.id.tab);
        // The second tag has isEnable 0, so only one tab shows.
        assertEquals(1, tab.getTabCount());
        assertEquals("全部", tab.getTabAt(0).getText());
        HealthyNewsFragment f = (HealthyNewsFragment) page(a);
        // A page holds 10 items, and reaching the end adds the next 10.
        assertEquals(10, f.getAdapter().getItemCount());
        scrollToEnd(f);
        assertEquals(20, f.getAdapter().getItemCount());
        list(f).scrollToPosition(0);
        idle();
        list(f).findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        // A row opens the detail screen for a result with request code 100, the screen's key1, and
        // the item as key2.
        assertEquals(100, next.requestCode);
        assertEquals(HealthyNewsDetailActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(701, next.intent.getIntExtra("key1", 0));
        HealthyNewsVo first = (HealthyNewsVo) next.intent.getSerializableExtra("key2");
        assertEquals("n0", first.id);
        // The read count rises 500 ms after the click: at 499 ms it is still 5, and one more
        // millisecond makes it 6.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(5, first.readCount);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(6, first.readCount);
    }

    @Test
    public void refreshRestartsAtPageOneAndEachReachOfTheEndAsks() {
        HealthyNewsFragment f = (HealthyNewsFragment) page(openNews());
        scrollToEnd(f);
        scrollToEnd(f);
        // Pages of 10, 10 and 3 give 23, the number of served items with category 1.
        assertEquals(23, f.getAdapter().getItemCount());
        // Pull-down refresh drops the loaded pages and starts again at page one.
        f.onPullDownToRefresh(f.getRecyclerView());
        idle();
        assertEquals(10, f.getAdapter().getItemCount());
        list(f).scrollToPosition(0);
        idle();
        assertTrue(texts(list(f).findViewHolderForAdapterPosition(0).itemView).contains("T0\n"));
        scrollToEnd(f);
        scrollToEnd(f);
        assertEquals(23, f.getAdapter().getItemCount());
        // Past the last page the news list still asks, as its onPullUpToRefresh does.
        offline();
        // Offline, the extra request fails with a toast, stops the refreshing indicator, and keeps
        // all 23 items.
        scrollToEnd(f);
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(false, f.getRecyclerView().isRefreshing());
        assertTrue(texts(list(f).findViewHolderForAdapterPosition(22).itemView).contains("T22\n"));
    }

    @Test
    public void failedTagRequestShowsMessage() {
        offline();
        HealthyNewsActivity a = open(HealthyNewsActivity.class, intent(HealthyNewsActivity.class).putExtra("key1", 701));
        // With no tags, no tabs are built.
        assertEquals(0, ((TabLayout) a.findViewById(R.id.tab)).getTabCount());
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void activitiesPageEndsAndOpensDetail() {
        HealthyNewsActivity a = open(HealthyNewsActivity.class, intent(HealthyNewsActivity.class).putExtra("key1", 702));
        TabLayout tab = (TabLayout) a.findViewById(R.id.tab);
        // key1 702 gives the two activity tabs.
        assertEquals("义诊活动", tab.getTabAt(0).getText());
        assertEquals("健康讲座", tab.getTabAt(1).getText());
        HealthyActivitiesFragment f = (HealthyActivitiesFragment) page(a);
        assertEquals(6, f.getAdapter().getItemCount());
        scrollToEnd(f);
        // Reaching the end shows the no-more toast and stops refreshing.
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals(false, f.getRecyclerView().isRefreshing());
        list(f).scrollToPosition(0);
        idle();
        View row = list(f).findViewHolderForAdapterPosition(0).itemView;
        assertTrue(texts(row).contains("阅读量 12"));
        row.performClick();
        Intent next = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(702, next.getIntExtra("key1", 0));
        assertEquals("社区免费测血糖", ((HealthyActivitiesVo) next.getSerializableExtra("key2")).title);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // As with news, the read count rises from 12 to 13 after 500 ms.
        assertTrue(texts(list(f).findViewHolderForAdapterPosition(0).itemView).contains("阅读量 13"));
    }

    private HealthyNewsActivity openNews() {
        // Two tags, one of them disabled, and 24 news items.
        serve("{tags:[{tagCode:'1',tagName:'全部',type:'healthNewsType',isEnable:1},"
                + "{tagCode:'2',tagName:'关',type:'healthNewsType',isEnable:0}],news:" + news(24) + "}");
        return open(HealthyNewsActivity.class, intent(HealthyNewsActivity.class).putExtra("key1", 701));
    }

    private static String news(int n) {
        StringBuilder s = new StringBuilder("[");
        // Ids run n0, n1 and so on, titles T0, T1 and so on, each with read count 5; category is i
        // / 23 + 1, so items 0 to 22 get 1 and item 23 gets 2.
        for (int i = 0; i < n; i++) s.append(i > 0 ? "," : "").append("{id:'n").append(i).append("',title:'T").append(i).append("',readCount:5,category:").append(i / 23 + 1).append('}');
        return s.append(']').toString();
    }

    private static BaseRecyclerFragment page(HealthyNewsActivity a) {
        // The fragment that is visible and has its user visible hint set is taken as the current
        // page; null when none qualifies.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible() && f.getUserVisibleHint()) return (BaseRecyclerFragment) f;
        }
        return null;
    }

    private static RecyclerView list(BaseRecyclerFragment f) {
        // The pull-to-refresh wrapper holds the RecyclerView.
        return (RecyclerView) f.getRecyclerView().getRefreshableView();
    }

    private static void scrollToEnd(BaseRecyclerFragment f) {
        // Scrolls to the last adapter position and idles, so any load that reaching the end
        // triggers finishes before the next assertion.
        list(f).scrollToPosition(f.getAdapter().getItemCount() - 1);
        idle();
    }
}
