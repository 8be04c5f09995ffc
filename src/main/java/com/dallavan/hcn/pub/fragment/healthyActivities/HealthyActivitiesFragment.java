/*
 * Shows a paged, pull-to-refresh list of health activities filtered by the tag passed to
 * newInstance. initUI reads that tag, hides the title bar, turns on auto load-more and adds the
 * divider. loadData packs page number, page size and tag into one request for getData. bindView
 * fills each row with image, title, read count, date and author. A tap opens the shared detail
 * screen and, shortly after, raises the row's read count locally.
 */
package com.dallavan.hcn.pub.fragment.healthyActivities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.aijk.xlibs.utils.ViewHolder;
import com.aijk.xlibs.widget.NetImageView;
import com.aijk.ylibs.core.BaseRecyclerFragment;
import com.aijk.ylibs.core.recycler.BaseAdapter;
import com.aijk.ylibs.core.recycler.RecyclerDivider;
import com.aijk.ylibs.widget.pulltorefresh.PullToRefreshBase;
import com.app.tanklib.util.DensityUtil;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.api.HttpApi;
import com.dallavan.hcn.pub.activity.service.healthyNews.HealthyNewsDetailActivity;
import com.dallavan.hcn.pub.base.MyBaseRecycleFragment;
import com.dallavan.hcn.pub.fragment.HealthNewsFragment;
import com.dallavan.hcn.pub.model.service.HealthyActivitiesVo;
import com.dallavan.hcn.pub.util.DateFormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthyActivitiesFragment extends MyBaseRecycleFragment<HealthyActivitiesVo> {
    /**
     * Filter sent to the server as atype; empty string when the argument carries no value.
     */
    private String tagCode;
    public static HealthyActivitiesFragment newInstance(String value) {
        HealthyActivitiesFragment fragment = new HealthyActivitiesFragment();
        Bundle bundle = new Bundle();
        // Stored with putSerializable but read back in initUI with getString under the same key,
        // which works because a String is Serializable.
        bundle.putSerializable("key1", value);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initUI() {
        // Create the fragment through newInstance so the arguments bundle exists when this runs.
        tagCode = getArguments().getString("key1", "");
        GONE($(R.id.title_bar_layout));
        setAutoLoadMore();
        setDividerShow();
    }


    @Override
    public BaseRecyclerFragment setDividerShow() {
        RecyclerDivider mDivider = new RecyclerDivider();
        // Indents the divider 15dp from the left, converted to pixels for the current screen
        // density.
        mDivider.setMarginLeft(DensityUtil.dip2px(mContext, 15));
        mDivider
                .setColor(ContextCompat.getColor(mContext, R.color.grey_stroke))
                .setSize(1);
        ((RecyclerView) mRecyclerView.getRefreshableView()).addItemDecoration(mDivider);
        return this;
    }

    @Override
    protected boolean autoRefresh() {
        return true;
    }

    @Override
    protected BaseAdapter<HealthyActivitiesVo> initAdapter() {
        return new BaseAdapter<HealthyActivitiesVo>(mContext) {
            @Override
            public int getLayoutId() {
                // Uses the same row layout as the news list, so both lists look alike.
                return R.layout.item_healthy_news;
            }

            @Override
            public void bindView(View view, int position, HealthyActivitiesVo bean) {
                ((NetImageView) ViewHolder
                        .get(view, R.id.img))
                        .resize(180, 120)
                        .loadWithRounded(HttpApi.getBaseUrl() + "upload/" + bean.img, R.drawable.pic_default, 2);

                setText(view, R.id.title, bean.title);
                // Shows the count after a fixed text label.
                setText(view, R.id.views, "阅读量 " + bean.getReadCount());

                // The date is cut to the day, e.g. "2017-10-18 08:30:00" shows as "2017-10-18".
                // Rows with an empty createDt show no date.
                if (!TextUtils.isEmpty(bean.createDt))
                    setText(view, R.id.date, DateFormatUtils.formatDateStr(bean.createDt, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
                else
                    setText(view, R.id.date, "");

                // The author column shows whoever created the activity.
                setText(view, R.id.author, bean.createUser);

                setOnClick(view, bean, position);
            }
        };
    }

    @Override
    public void onListItemPartClick(View view, final Object obj, int index) {
        // Only HealthyActivitiesVo items are bound in this list, so the cast holds for rows from
        // this adapter.
        final HealthyActivitiesVo activitiesVo = (HealthyActivitiesVo) obj;
        Intent intent = new Intent(mContext, HealthyNewsDetailActivity.class);
        // The detail screen gets HEALTHY_ACTIVITIES under key1 here and HEALTHY_NEWS from the
        // news list.
        intent.putExtra("key1", HealthNewsFragment.HEALTHY_ACTIVITIES);
        // The whole item is passed to the detail screen, so the detail screen can render it
        // without a second lookup.
        intent.putExtra("key2", activitiesVo);
        // Started from the host activity, so the result for request code 100 arrives there, not in
        // this fragment.
        getActivity().startActivityForResult(intent, 100);
        // After 500 ms, readCount is incremented on the same object the adapter holds and every
        // row is redrawn. A row that showed 12 then shows 13. Nothing is sent to the server.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                activitiesVo.readCount++;
                getAdapter().notifyDataSetChanged();
            }
        }, 500);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadData(false);
    }

    /**
     * Builds a one-element list holding a single parameter map. For example, page 1 with the
     * adapter's page size and tag "A" becomes {pageNo=1, pageSize=…, atype="A"}. getData then
     * calls getPcnHealthActivitiesList and parses the results as HealthyActivitiesVo.
     */
    public void loadData(boolean isLoadMode) {
        List<Object> p = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", mPage);
        params.put("pageSize", mPageCount);
        params.put("atype", tagCode);
        p.add(params);
        getData(HealthyActivitiesVo.class, "*.jsonRequest", "pcn.pcnHealthActivitiesService", "getPcnHealthActivitiesList", p, 2, isLoadMode);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // With no next page, the user gets a toast and the pull-up spinner is stopped, so it does
        // not stay open.
        if (mHasNext) {
            loadData(true);
        } else {
            showToast("没有更多了");
            getRecyclerView().onRefreshComplete();
        }
    }
}
