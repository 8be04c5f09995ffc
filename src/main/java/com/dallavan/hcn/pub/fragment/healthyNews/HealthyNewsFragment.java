/*
 * Shows a paged, pull-to-refresh list of health news for the category passed to newInstance. The
 * flow mirrors the activities list: initUI reads the category, hides the title bar, enables auto
 * load-more and adds the divider. loadData asks getPcnHealthNewsListForApp for a page. bindView
 * shows image, title, issue date and source. A tap opens the detail screen and bumps the item's
 * local readCount.
 */
package com.dallavan.hcn.pub.fragment.healthyNews;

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
import com.dallavan.hcn.pub.model.service.HealthyNewsVo;
import com.dallavan.hcn.pub.util.DateFormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthyNewsFragment extends MyBaseRecycleFragment<HealthyNewsVo> {

    /**
     * Category sent to the server; empty string when the argument has no value.
     */
    private String tagCode;

    /**
     * Lets other code read which category this page lists.
     */
    public String getTagCode() {
        return tagCode;
    }

    public static HealthyNewsFragment newInstance(String value) {
        HealthyNewsFragment fragment = new HealthyNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key1", value);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initUI() {
        tagCode = getArguments().getString("key1", "");
        GONE($(R.id.title_bar_layout));
        setAutoLoadMore();
        setDividerShow();
    }

    @Override
    public BaseRecyclerFragment setDividerShow() {
        RecyclerDivider mDivider = new RecyclerDivider();
        // Indents the divider 15dp from the left, converted to pixels.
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
    protected BaseAdapter<HealthyNewsVo> initAdapter() {
        return new BaseAdapter<HealthyNewsVo>(mContext) {
            @Override
            public int getLayoutId() {
                return R.layout.item_healthy_news;
            }

            @Override
            public void bindView(View view, int position, HealthyNewsVo bean) {
                ((NetImageView) ViewHolder
                        .get(view, R.id.img))
                        .resize(180, 120)
                        .loadWithRounded(HttpApi.getBaseUrl() + "upload/" + bean.listpic, R.drawable.pic_default, 2);

                setText(view, R.id.title, bean.title);
                // News rows show no read count; a few spaces keep the shared layout's views field
                // blank.
                setText(view, R.id.views, "   ");

                // Trims issuanceTime to the day, e.g. "2017-10-18 08:30:00" becomes "2017-10-18".
                // Empty values show no date.
                if (!TextUtils.isEmpty(bean.issuanceTime))
                    setText(view, R.id.date, DateFormatUtils.formatDateStr(bean.issuanceTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
                else
                    setText(view, R.id.date, "");

                // The author column shows the news source.
                setText(view, R.id.author, bean.source);

                setOnClick(view, bean, position);
            }
        };
    }

    @Override
    public void onListItemPartClick(View view, final Object obj, int index) {
        final HealthyNewsVo newsVo = (HealthyNewsVo) obj;
        Intent intent = new Intent(mContext, HealthyNewsDetailActivity.class);
        // The detail screen gets HEALTHY_NEWS under key1 here and HEALTHY_ACTIVITIES from the
        // activities list.
        intent.putExtra("key1", HealthNewsFragment.HEALTHY_NEWS);
        // The whole news item goes to the detail screen as key2.
        intent.putExtra("key2", newsVo);
        getActivity().startActivityForResult(intent, 100);
        // After 500 ms, readCount goes up by one and the list is redrawn. This row layout never
        // shows that count.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                newsVo.readCount++;
                getAdapter().notifyDataSetChanged();
            }
        }, 500);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadData(false);
    }

    public void loadData(boolean isLoadMode) {
        List<Object> p = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        // Same request shape as the activities list, but the filter key is category, e.g.
        // {pageNo=1, pageSize=…, category="A"}.
        params.put("pageNo", mPage);
        params.put("pageSize", mPageCount);
        params.put("category", tagCode);
        p.add(params);
        getData(HealthyNewsVo.class, "*.jsonRequest", "pcn.pcnHealthNewsService", "getPcnHealthNewsListForApp", p, 2, isLoadMode);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Always asks for the next page; unlike the activities list, this handler does not check
        // mHasNext first.
        loadData(true);
    }

}
