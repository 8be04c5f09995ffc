/*
 * Shows health news in tabs, one tab per tag. onActivityCreated builds the views, then GetDataTask
 * fetches the tag list. initTags puts a fixed tag "最新" with code "0" first, keeps the enabled
 * tags, adds their tabs and loads the first tag's news. Picking a tab clears the list and loads
 * that tag. All news requests go through loadData and getData to GetDataSecTask, whose result is
 * handed to the adapter.
 */
package com.dallavan.hcn.pub.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.aijk.ylibs.utils.ApiUtils;
import com.aijk.ylibs.utils.ViewUtil;
import com.app.tanklib.model.ResultModel;
import com.app.tanklib.util.AsyncTaskUtil;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.service.healthyNews.HealthyNewsDetailActivity;
import com.dallavan.hcn.pub.adapter.HealthyNewsAdapter;
import com.dallavan.hcn.pub.api.HttpApi2;
import com.dallavan.hcn.pub.model.TagVo;
import com.dallavan.hcn.pub.model.service.HealthyNewsVo;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 健康资讯 及 健康活动
 *
 */
public class HealthNewsFragment extends BaseFragment {
    public static final int HEALTHY_NEWS = 701;
    public static final int HEALTHY_ACTIVITIES = 702;
    List<TagVo> tagVos;
    HealthyNewsAdapter mAdapter;
    ListView listView;
    /**
     * Sets which tag category GetDataTask requests: HEALTHY_NEWS asks for "healthNewsType", any
     * other value asks for "healthActivitType".
     */
    int type;
    String mCurrentCode = "";
    GetDataTask dataTask;
    GetDataSecTask getDataSecTask;
    /**
     * Sent as pageNo and pageSize with each news request; a tab change resets them to 1 and 100,
     * so one request returns at most 100 items.
     */
    public int mPage = 1;
    public int mPageCount = 100;
    List<HealthyNewsVo> mlist = new ArrayList<>();
    private LayoutInflater inflate;

    @Override
    public void startHint() {

    }

    @Override
    public void endHint() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.healthy_zixun, null);
        inflate = inflater;
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before the task starts because GetDataTask.doInBackground reads type.
        type = HEALTHY_NEWS;
        // initUI has to run before the tag task, since initTags adds tabs to the TabLayout found
        // here.
        initUI();
        dataTask = new GetDataTask();
        dataTask.execute();
    }

    private TabLayout tab;

    public void initUI() {
        if (ApiUtils.isKitKat()) {
            $(R.id.topView).setPadding(0, ViewUtil.getStateBarHeight(mContext), 0, 0);
        }
        tab = (TabLayout) mainView.findViewById(R.id.tab);
        listView = (ListView) mainView.findViewById(R.id.recycler2view);
        mAdapter = new HealthyNewsAdapter(getActivity(), mlist);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes mlist, and that item goes to the detail screen as
                // "key2", with HEALTHY_NEWS as "key1".
                HealthyNewsVo newsVo = mlist.get(position);
                Intent intent = new Intent(mContext, HealthyNewsDetailActivity.class);
                intent.putExtra("key1", HEALTHY_NEWS);
                intent.putExtra("key2", newsVo);
                startActivity(intent);
            }
        });
        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.i("", "/////rrr" + tab.getPosition());
                // The old tag's items are cleared and paging is reset before the new tag's first
                // page is requested.
                mlist.clear();
                mAdapter.clear();
                mCurrentCode = tagVos.get(tab.getPosition()).tagCode;
                mPage = 1;
                mPageCount = 100;
                loadData(tagVos.get(tab.getPosition()).tagCode);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    private void initTags(List<TagVo> tags) {
        // The fixed tag is inserted at index 0, so if the filter keeps it, it becomes the first
        // tab and the first tag loaded.
        TagVo all = new TagVo("0", 0, "最新", "hcn.jiangyan", "healthNewsType", -1);
        tags.add(0, all);
        tagVos = new ArrayList<TagVo>();

        for (TagVo model :
                tags) {
            // Only tags whose isEnable is nonzero become tabs.
            if (model.isEnable != 0) {
                tagVos.add(model);
            }
        }

        int size = tagVos.size();
        if (tagVos.size() > 0) {
            for (int m = 0; m < tagVos.size(); m++) {
                tab.addTab(tab.newTab().setText(tagVos.get(m).tagName));
            }
        }
        // With exactly one tag, the tab bar is hidden and a static label shows its name; this
        // branch does not call loadData.
        if (size == 1) {
            GONE(tab);
            VISIBLE($(R.id.default_tab));
            setText(R.id.top, tagVos.get(0).tagName);
        } else {
            // Up to six tabs share the width equally; seven or more scroll, for example eight tags
            // give a scrollable bar.
            if (size <= 6)
                tab.setTabMode(TabLayout.MODE_FIXED);
            else
                tab.setTabMode(TabLayout.MODE_SCROLLABLE);
            mCurrentCode = tagVos.get(0).tagCode;
            loadData(tagVos.get(0).tagCode);
        }

    }

    public TextView setText(int id, String content) {
        TextView tV = (TextView) $(id);
        tV.setText(content);
        return tV;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the tag request is cancelled here; a news request is cancelled only when getData
        // starts a new one.
        AsyncTaskUtil.cancelTask(dataTask);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The server method gets a single argument, a map with pageNo, pageSize and category, where
     * category is the tag code.
     */
    public void loadData(String tagCode) {
        List<Object> list = new ArrayList<>();
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNo", mPage);
        map.put("pageSize", mPageCount);
        map.put("category", tagCode);
        list.add(map);
        getData(HealthyNewsVo.class, "*.jsonRequest", "pcn.pcnHealthNewsService", "getPcnHealthNewsListForApp", list);
    }

    protected void getData(Class c, String url,
                           String serviceId, String serverMethod, List<Object> list) {
        // A request still running for the previous tag is cancelled, so its result cannot land here.
        AsyncTaskUtil.cancelTask(getDataSecTask);
        getDataSecTask = new GetDataSecTask();
        getDataSecTask.execute(c, url, serviceId, serverMethod, list);
    }


    /**
     * Task parameters come in a fixed order: result class, url, service id, method name, argument
     * list. A null argument list is replaced by an empty one.
     */
    private class GetDataSecTask extends
            AsyncTask<Object, Void, ResultModel<ArrayList<HealthyNewsVo>>> {
        @SuppressWarnings("unchecked")
        @Override
        protected ResultModel<ArrayList<HealthyNewsVo>> doInBackground(
                Object... params) {
            List<Object> list = null;
            if (params[4] == null) {
                list = new ArrayList<>();
            } else {
                list = (List<Object>) params[4];
            }
            return HttpApi2.parserArray((Class<HealthyNewsVo>) params[0],
                    (String) params[1], (String) params[2], (String) params[3],
                    list);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(ResultModel<ArrayList<HealthyNewsVo>> result) {
            // A null result is ignored. Status 1 means success: an empty list shows the "暂无数据"
            // empty view and leaves the old items in place. Any other status shows the server
            // message as a toast.
            if (result != null) {
                if (result.statue == 1) {
                    if (result.list == null || result.list.size() <= 0) {
                        listView.setEmptyView(showEmptyView("暂无数据"));
                        return;
                    }
                    // mlist is cleared before the adapter adds the new page, so the view shows
                    // only the latest result.
                    mlist.clear();
                    mAdapter.addItems(result.list);
                } else {
                    showToast(result.message);
                }
            }
        }

    }
    private class GetDataTask extends AsyncTask<Object, Void, ResultModel<ArrayList<TagVo>>> {

        @Override
        protected ResultModel<ArrayList<TagVo>> doInBackground(Object... params) {
            List<Object> list = new ArrayList<Object>();
            list.add(type == HEALTHY_NEWS ? "healthNewsType" : "healthActivitType");
            return HttpApi2.parserArray(
                    TagVo.class, "*.jsonRequest", "pcn.pcnTagsService",
                    "findList", list);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(ResultModel<ArrayList<TagVo>> result) {
            // A failed, empty or null response still calls initTags, with an empty list, so the
            // fixed tag is still added.
            if (result != null && result.statue == 1 && result.list != null && result.list.size() > 0) {
                initTags(result.list);
            } else {
                initTags(new ArrayList<TagVo>());
            }
        }

    }
}
