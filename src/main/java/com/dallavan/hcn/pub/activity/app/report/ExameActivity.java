/*
 * Shows the signed-in user's exam reports as a paged list with pull-to-refresh. onCreate reads the
 * launch extras, builds the views and starts a GetDataTask. Refresh, load-more and the error-view
 * button each cancel the running task and start a new one. The task builds one request from the
 * user's certificate and the page fields, and with flag "1" it also adds a hospital and a date
 * range; onPostExecute then fills or clears the shared adapter. pageNo and isLoadMore are shared
 * between the callbacks and the task: isLoadMore decides whether a result replaces or extends the
 * list and whether pulling up may fetch another page.
 */
package com.dallavan.hcn.pub.activity.app.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.app.tanklib.dialog.AlertDialog;
import com.app.tanklib.model.ResultModel;
import com.app.tanklib.util.AsyncTaskUtil;
import com.app.tanklib.util.StringUtil;
import com.app.tanklib.view.BsoftActionBar;
import com.app.tanklib.view.EmptyLayout;
import com.app.tanklib.waterdroplistview.WaterDropListView;
import com.dallavan.hcn.pub.AppApplication;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.adapter.report.ReportExameAdapter;
import com.dallavan.hcn.pub.api.HttpApi;
import com.dallavan.hcn.pub.model.HosVo;
import com.dallavan.hcn.pub.model.app.report.ReportExameItemVo;
import com.dallavan.hcn.pub.model.app.report.ReportExameVo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ExameActivity extends BaseActivity implements WaterDropListView.IWaterDropListViewListener {
    ReportExameAdapter adapter;
    /**
     * Passed to the adapter when it is built in findView; the task changes rows through the
     * adapter's clearData and addData.
     */
    List<ReportExameItemVo> datas = new ArrayList<>();
    WaterDropListView waterDropListView;
    View layoutView;
    ProgressBar emptyProgress;
    LayoutInflater mLayoutInflater;
    /**
     * Holds the current load; each new request cancels the task held here before replacing it, and
     * onDestroy cancels it too.
     */
    GetDataTask task;
    /**
     * pageNo starts at 1 and is sent with pageSize 50 on every request; onRefresh resets it to 1
     * and onLoadMore adds one.
     */
    int pageNo = 1, pageSize = 50;
    /**
     * isLoadMore true means the last page came back full, so the next result is appended;
     * registerReceiver records that broadcastReceiver was registered, so onDestroy unregisters it
     * only in that case.
     */
    boolean isLoadMore = false, registerReceiver = false;
    private String mflag = "";
    private String startTime = "";
    private String endTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        hosVo = (HosVo) getIntent().getSerializableExtra("vo");
        mflag = getIntent().getStringExtra("flag");
        // Only flag "1" reads the date range, and the task then also sends hosVo's org id with
        // these dates; for any other flag both stay empty strings.
        if (mflag.equals("1")) {
            startTime = getIntent().getStringExtra("startTime");
            endTime = getIntent().getStringExtra("endTime");
        }
        mLayoutInflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        findView();
        task = new GetDataTask();
        task.execute();
        // Registered here and unregistered in onDestroy, guarded by the registerReceiver flag.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dallavan.mhealthp.app.report.read");
        registerReceiver(broadcastReceiver, filter);
        registerReceiver = true;
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    HosVo hosVo;

    @Override
    public void findView() {
        initActionBar();
        emptyProgress = (ProgressBar) findViewById(R.id.emptyProgress);
        adapter = new ReportExameAdapter(baseContext, datas, 1);
        waterDropListView = (WaterDropListView) findViewById(R.id.waterDropListView);
        waterDropListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        waterDropListView.setAdapter(adapter);
        waterDropListView.setWaterDropListViewListener(this);
        // Pull-to-load stays off until a full page arrives; onPostExecute turns it on or off from
        // isLoadMore.
        waterDropListView.setPullLoadEnable(false);
        // EmptyLayout swaps the list for loading, empty or error views; its error button reruns
        // the task through mErrorClickListener.
        mEmptyLayout = new EmptyLayout(baseContext, waterDropListView);
        mEmptyLayout.setErrorButtonClickListener(mErrorClickListener);
        mEmptyLayout.setEmptyViewRes(R.layout.my_view_empty);
        mEmptyLayout.setEmptyMessage("暂无您的报告信息\n", R.id.textViewMessage);
        layoutView = findViewById(R.id.layoutView);
    }


    //初始化头部
    private void initActionBar() {
        findActionBar();
        actionBar.setTitle("全部报告");
        actionBar.setBackAction(new BsoftActionBar.Action() {
            public void performAction(View view) {
                back();
            }

            public int getDrawable() {
                return R.drawable.btn_back;
            }
        });
    }


    /**
     * 加载失败后的事件
     */
    private View.OnClickListener mErrorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retries with pageNo and isLoadMore as they stand, since neither is reset here.
            AsyncTaskUtil.cancelTask(task);
            task = new GetDataTask();
            task.execute();
        }
    };

    @Override
    public void onRefresh() {
        // Resetting isLoadMore makes onPostExecute clear the adapter before adding page 1, instead
        // of appending to the old rows.
        pageNo = 1;
        isLoadMore = false;
        AsyncTaskUtil.cancelTask(task);
        task = new GetDataTask();
        task.execute();
    }

    @Override
    public void onLoadMore() {
        // Pull-load is enabled only while isLoadMore is true, so the page fetched here is appended
        // rather than replacing the list.
        pageNo++;
        AsyncTaskUtil.cancelTask(task);
        task = new GetDataTask();
        task.execute();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        AsyncTaskUtil.cancelTask(task);
        if (broadcastReceiver != null && registerReceiver) {
            unregisterReceiver(broadcastReceiver);
            // Nulling the receiver keeps a later pass through onDestroy from unregistering it a
            // second time.
            broadcastReceiver = null;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing is reported under the name ReportActivity and is closed by onPageEnd in
        // onPause.
        MobclickAgent.onPageStart("ReportActivity");
        MobclickAgent.onResume(baseContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ReportActivity");
        MobclickAgent.onPause(baseContext);
        //隐藏键盘
        hidekybroad();

    }

    /**
     * Loads one page of reports; the request reads pageNo, mflag and hosVo when it runs, so it
     * sees the values set by the callback that started it.
     */
    private class GetDataTask extends AsyncTask<String, Void, ResultModel<ReportExameVo>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingView();
        }

        @Override
        protected ResultModel<ReportExameVo> doInBackground(String... params) {
            // The service takes its arguments as a list, and a single JSON object carries every
            // field.
            ArrayList<Object> list = new ArrayList<Object>();
            JSONObject js = new JSONObject();
            js.put("certificateNo", AppApplication.userInfoVo.certificate.certificateNo);
            js.put("certificateType", AppApplication.userInfoVo.certificate.certificateType);
            js.put("nationality", "01");
            js.put("pageNo", pageNo);
            js.put("pageSize", pageSize);
            // Without flag "1", only the identity fields and the page are sent. With it, the
            // hospital from the "vo" extra and the date range are added, so hosVo must be non-null.
            if (!mflag.equals("1")) {
                list.add(js);
            } else {
                js.put("orgid", hosVo.localOrgId);
                js.put("startdate", startTime);
                js.put("enddate", endTime);
                list.add(js);
            }

            // Calls getLabreportByidCard on hcn.labReport and parses the reply into ReportExameVo;
            // a null result is handled in onPostExecute by showing the error view.
            return HttpApi.parserData(ReportExameVo.class, "*.jsonRequest", "hcn.labReport", "getLabreportByidCard", list);
        }

        @Override
        protected void onPostExecute(ResultModel<ReportExameVo> result) {
            super.onPostExecute(result);
            if (result != null) {
                // Status -6 opens a dialog with the server's message, or a default no-permission
                // text if that is empty; its button dismisses the dialog and closes the screen.
                if (result.statue == -6) {
                    dialog = new AlertDialog(baseContext).build(false, getDialogWidth()).message(StringUtil.isEmpty(result.message) ? "当前模块你无权限可访问!" : result.message).color(R.color.actionbar_bg).setButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.show();
                } else if (result.statue == 1) {
                    // Status 1 is success. Example: with pageSize 50, a page of 50 records sets
                    // isLoadMore true and enables pull-load, while a page of 30 sets it false and
                    // ends paging.
                    if (result.data != null && result.data.records != null && result.data.records.size() > 0) {
                        // A fresh load (the first page or a refresh) replaces the rows; a
                        // load-more keeps them.
                        if (!isLoadMore) {
                            adapter.clearData();
                        }
                        if (result.data.records != null && result.data.records.size() > 0) {
                            adapter.addData(result.data.records);
                            isLoadMore = result.data.records.size() == pageSize;
                        } else {
                            if (isLoadMore) {
                                isLoadMore = false;
                                Toast.makeText(baseContext, "没有更多报告啦", Toast.LENGTH_SHORT).show();
                            } else {
                                showEmptyView();
                            }
                        }
                    } else {
                        // An empty page after a full one means the list ended exactly on a page
                        // boundary, so a toast says there is no more; an empty first page shows
                        // the empty view instead.
                        if (isLoadMore) {
                            isLoadMore = false;
                            Toast.makeText(baseContext, "没有更多报告啦", Toast.LENGTH_SHORT).show();
                        } else {
                            showEmptyView();
                        }

                    }
                    waterDropListView.setPullLoadEnable(isLoadMore);
                } else {
                    // Any other status shows the error view and disables paging, so the retry
                    // button's next result replaces the list.
                    showErrorView(result.message);
                    isLoadMore = false;
                    waterDropListView.setPullLoadEnable(isLoadMore);
                    result.showToast(baseContext);
                }
            } else {
                showErrorView();
            }
            // Both pull indicators are stopped on every outcome, including the permission dialog
            // and a null result.
            waterDropListView.stopRefresh();
            waterDropListView.stopLoadMore();
        }

    }

    AlertDialog dialog;

}
