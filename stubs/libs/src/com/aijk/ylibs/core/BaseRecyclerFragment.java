// Stand-in for the aijk ylibs library: a Fragment showing a paged, pull-to-refresh RecyclerView list.
package com.aijk.ylibs.core;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.aijk.ylibs.core.recycler.BaseAdapter;
import com.aijk.ylibs.core.recycler.RecyclerDivider;
import com.aijk.ylibs.widget.pulltorefresh.PullToRefreshBase;
import com.aijk.ylibs.widget.pulltorefresh.PullToRefreshRecyclerView;

public abstract class BaseRecyclerFragment extends Fragment
        implements PullToRefreshBase.OnRefreshListener2, BaseAdapter.OnItemPartClickListener {

    protected Context mContext;
    protected PullToRefreshBase mRecyclerView;
    protected int mPage = 1;
    protected int mPageCount = 10;
    protected boolean mHasNext = true;
    private View mRootView;
    private BaseAdapter mAdapter;
    private boolean mAutoLoadMore;

    protected int getLayoutId() {
        return 0;
    }

    protected void initUI() {
    }

    protected abstract BaseAdapter initAdapter();

    protected boolean autoRefresh() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mRootView = getLayoutId() == 0 ? new PullToRefreshRecyclerView(mContext)
                : inflater.inflate(getLayoutId(), container, false);
        mRecyclerView = findPullToRefresh(mRootView);
        mRecyclerView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener2) this);
        mAdapter = initAdapter();
        mAdapter.setOnItemPartClickListener(this);
        ((RecyclerView) mRecyclerView.getRefreshableView()).setAdapter(mAdapter);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
        if (autoRefresh()) {
            mRecyclerView.setRefreshing(true);
            onPullDownToRefresh(mRecyclerView);
        }
    }

    private static PullToRefreshBase findPullToRefresh(View view) {
        if (view instanceof PullToRefreshBase) {
            return (PullToRefreshBase) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PullToRefreshBase found = findPullToRefresh(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public BaseRecyclerFragment setDividerShow() {
        ((RecyclerView) mRecyclerView.getRefreshableView()).addItemDecoration(new RecyclerDivider());
        return this;
    }

    /** From now on, each time the list is scrolled to its last row, onPullUpToRefresh decides whether to load more. */
    public void setAutoLoadMore() {
        if (mAutoLoadMore) {
            return;
        }
        mAutoLoadMore = true;
        ((RecyclerView) mRecyclerView.getRefreshableView()).addOnScrollListener(new RecyclerView.OnScrollListener() {
            // The item count when the last row was reached, -1 while it is not in view.
            private int reachedCount = -1;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int count = mAdapter.getItemCount();
                boolean reached = count > 0
                        && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() >= count - 1;
                if (reached && count != reachedCount && !mRecyclerView.isRefreshing()) {
                    mRecyclerView.setRefreshing(true);
                    onPullUpToRefresh(mRecyclerView);
                }
                reachedCount = reached ? count : -1;
            }
        });
    }

    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    public PullToRefreshBase getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void onListItemPartClick(View v, Object bean, int position) {
    }

    public void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    protected View $(int id) {
        return mRootView.findViewById(id);
    }

    protected void GONE(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    protected void VISIBLE(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
