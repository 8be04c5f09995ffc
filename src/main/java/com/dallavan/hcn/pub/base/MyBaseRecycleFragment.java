/*
 * Recycler fragment that keeps at most one tracked AsyncTask. getData fetches one page through
 * HttpApi2.parserArray in the background. Back on the main thread it replaces or appends the
 * adapter's rows, sets mHasNext and advances mPage; these paging fields come from
 * BaseRecyclerFragment. onDestroyView cancels the task, and onPostExecute checks isAdded, so an
 * answer that arrives late does not touch a view that is gone.
 */
package com.dallavan.hcn.pub.base;

import android.os.AsyncTask;

import com.aijk.ylibs.core.BaseRecyclerFragment;
import com.aijk.ylibs.core.recycler.BaseAdapter;
import com.app.tanklib.model.ResultModel;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.api.HttpApi2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// The app's paged-list base: loads pages of T through HttpApi2 into the adapter.
public abstract class MyBaseRecycleFragment<T> extends BaseRecyclerFragment {

    private AsyncTask<Void, Void, ResultModel<ArrayList<T>>> task;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_recycler;
    }

    @Override
    protected abstract BaseAdapter<T> initAdapter();

    /**
     * Loads one page. A refresh always asks for page 1 and replaces the rows (dropping a running load);
     * a load-more appends and is skipped while a load runs.
     * After a success mPage is the next page to ask for.
     */
    @SuppressWarnings("unchecked")
    protected void getData(final Class<T> c, final String url, final String serviceId, final String method,
                           final List<Object> args, int type, final boolean isLoadMore) {
        // A task counts as running until it finishes or is cancelled, so a cancelled task still in
        // flight does not block a new load.
        boolean running = task != null && task.getStatus() != AsyncTask.Status.FINISHED && !task.isCancelled();
        if (isLoadMore && running) {
            return;
        }
        // A refresh resets paging by writing 1 into every Map argument that already has pageNo, so
        // {pageNo:3} becomes {pageNo:1}. The caller's args are changed in place and must not be
        // null here.
        if (!isLoadMore && mPage != 1) {
            mPage = 1;
            for (Object arg : args) {
                if (arg instanceof Map && ((Map<String, Object>) arg).containsKey("pageNo")) {
                    ((Map<String, Object>) arg).put("pageNo", mPage);
                }
            }
        }
        if (running) {
            // After cancel(false) the old request may still complete, but AsyncTask then skips its
            // onPostExecute, so its rows never reach the adapter.
            task.cancel(false);
        }
        task = new AsyncTask<Void, Void, ResultModel<ArrayList<T>>>() {
            @Override
            protected ResultModel<ArrayList<T>> doInBackground(Void... params) {
                return HttpApi2.parserArray(c, url, serviceId, method, args);
            }

            @Override
            protected void onPostExecute(ResultModel<ArrayList<T>> result) {
                if (!isAdded()) {
                    return;
                }
                getRecyclerView().onRefreshComplete();
                // On a failed page mPage stays the same, so the next load asks for the same page
                // again.
                if (result.statue == 1) {
                    ArrayList<T> rows = result.list == null ? new ArrayList<T>() : result.list;
                    if (isLoadMore) {
                        getAdapter().addItems(rows);
                    } else {
                        getAdapter().setItems(rows);
                    }
                    // A full page means more may follow: with mPageCount 10, a page of 10 rows
                    // sets mHasNext true and 7 rows set it false.
                    mHasNext = rows.size() == mPageCount;
                    mPage++;
                } else {
                    showToast(result.message);
                }
            }
        };
        task.execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (task != null) {
            task.cancel(false);
        }
    }
}
