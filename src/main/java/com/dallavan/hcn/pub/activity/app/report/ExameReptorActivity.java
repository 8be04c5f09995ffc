/*
 * Shows the details of one exam report. onCreate takes the list item passed as "itemvo" and starts
 * GetDataTask with its report number and org id. The task fetches the detail record, stores it in
 * reportDataVo and calls setView to fill the text fields. A loading dialog covers the request and
 * is closed on every outcome. The share icon calls showSharePlatform, and onActivityResult
 * forwards results to UMShareAPI so that a share can complete.
 */
package com.dallavan.hcn.pub.activity.app.report;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.app.tanklib.model.ResultModel;
import com.app.tanklib.util.StringUtil;
import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.api.HttpApi;
import com.dallavan.hcn.pub.model.app.report.ReportExameDataVo;
import com.dallavan.hcn.pub.model.app.report.ReportExameItemVo;
import com.dallavan.hcn.pub.util.DateUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查报告详情
 */

public class ExameReptorActivity extends BaseActivity {
    /**
     * Holds picture entries for ImageAdapter, one cell per entry.
     */
    List<String> pacs = new ArrayList<>();
    ReportExameItemVo reportVo;
    ImageAdapter adapter;
    TextView tv_nopic, tv_labName, tv_orgName, tv_rpOrgName, tv_createDt, tv_reportDt;
    GetDataTask task;
    String reportId, orgId, patientName;
    ReportExameDataVo reportDataVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_ris);
        reportVo = (ReportExameItemVo) getIntent().getSerializableExtra("itemvo");
        findView();
        task = new GetDataTask();
        // Argument order matters: doInBackground reads params[0] as the report number and
        // params[1] as the org code, by position.
        task.execute(reportVo.reportNo, reportVo.orgId);
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("检查报告详情");
        actionBar.setBackAction(new BsoftActionBar.Action() {
            public void performAction(View view) {
                back();
            }

            public int getDrawable() {
                return R.drawable.btn_back;
            }
        });

        tv_nopic = (TextView) findViewById(R.id.tv_nopic);
        tv_labName = (TextView) findViewById(R.id.tv_labName);
        tv_orgName = (TextView) findViewById(R.id.tv_orgName);
        tv_rpOrgName = (TextView) findViewById(R.id.tv_rpOrgName);
        tv_createDt = (TextView) findViewById(R.id.tv_createDt);
        tv_reportDt = (TextView) findViewById(R.id.tv_reportDt);

        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(baseContext, "reportRisShare");
                showSharePlatform();
            }
        });


    }


    /**
     * Does nothing until the task has stored a detail record; each text field goes through
     * getValue, while the two dates are converted from full timestamps to their day part.
     */
    void setView() {
        if (reportDataVo != null) {
            tv_labName.setText(getValue(reportDataVo.itemName));
            tv_orgName.setText(getValue(reportDataVo.applyorg));
            tv_rpOrgName.setText(getValue(reportDataVo.reportorg));
            // DateUtil reparses the value with the yyyy-MM-dd HH:mm:ss pattern and writes it back
            // with yyyy-MM-dd, keeping only the day.
            tv_createDt.setText(DateUtil.formatDateStr(reportDataVo.applydate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
            tv_reportDt.setText(DateUtil.formatDateStr(reportDataVo.reportdate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
            ((TextView) findViewById(R.id.tv_diagnose)).setText(getValue(reportDataVo.clinicaldiagnosis));
            ((TextView) findViewById(R.id.tv_examView)).setText(getValue(reportDataVo.inspectionfindings));
            ((TextView) findViewById(R.id.tv_diagnoseOpinion)).setText(getValue(reportDataVo.opinion));
        }
    }

    /**
     * Maps missing text to 无: an empty string, or any text that trims to "null" in any letter
     * case, such as " NULL ", returns 无; other text comes back unchanged and untrimmed.
     */
    public String getValue(String str) {
        if (StringUtil.isEmpty(str) || "null".equals(str.trim().toLowerCase())) {
            return "无";
        }
        return str;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results to UMShareAPI, which needs them to finish a share that was
        // started from the share platform.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Turns each entry of the given list into a fixed 85 by 85 pixel ImageView cell that stretches
     * its image to fill.
     */
    public class ImageAdapter extends BaseAdapter {
        private List<String> pacs;
        private Context mContext;

        public ImageAdapter(Context c, List<String> pics) {
            mContext = c;
            pacs = pics;
        }

        public int getCount() {
            return pacs.size();
        }

        public Object getItem(int position) {
            return pacs.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageView imageview;
            // Reuses a recycled cell when one is given; size and scale type are set only on new
            // cells, and recycled cells keep them from when they were created.
            if (convertView == null) {
                imageview = new ImageView(mContext);
                imageview.setLayoutParams(new AbsListView.LayoutParams(85, 85));
                imageview.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                imageview = (ImageView) convertView;
            }

            // The listener is set again on every bind, so a recycled cell reports its current
            // position, which the toast shows.
            imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(baseContext, position + "", Toast.LENGTH_LONG).show();
                }
            });

            return imageview;
        }

    }

    /**
     * Fetches the detail record for one report, taking the report number and then the org code as
     * its two params.
     */
    private class GetDataTask extends AsyncTask<String, Void, ResultModel<ReportExameDataVo>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        protected ResultModel<ReportExameDataVo> doInBackground(String... params) {
            ArrayList<Object> list = new ArrayList<Object>();
            JSONObject js = new JSONObject();
            js.put("reportNo", params[0]);
            js.put("organCode", params[1]);
            list.add(js);

            // Calls getLabreportDeail on hcn.labReport and parses the reply into
            // ReportExameDataVo; a null return leads onPostExecute to show a load-failed toast.
            return HttpApi.parserData(ReportExameDataVo.class, "*.jsonRequest", "hcn.labReport", "getLabreportDeail", list);
        }

        @Override
        protected void onPostExecute(ResultModel<ReportExameDataVo> result) {
            super.onPostExecute(result);
            if (result != null) {
                // Status 1 with data updates the screen; success without data only shows a toast,
                // and any other status shows the server's message through showToast.
                if (result.statue == 1) {
                    if (result.data != null) {
                        reportDataVo = result.data;
                        setView();
                    } else
                        Toast.makeText(baseContext, "数据为空", Toast.LENGTH_SHORT).show();
                } else {
                    result.showToast(baseContext);
                }
            } else {
                Toast.makeText(baseContext, "加载失败", Toast.LENGTH_SHORT).show();
            }
            // Runs after every branch, so the dialog opened in onPreExecute does not stay open.
            closeLoadingDialog();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing is reported under the name RisReptorActivity, opened here and closed in
        // onPause.
        MobclickAgent.onPageStart("RisReptorActivity");
        MobclickAgent.onResume(baseContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RisReptorActivity");
        MobclickAgent.onPause(baseContext);
    }

    private ImageView iv_share;

}
