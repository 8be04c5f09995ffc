/*
 * Shows the medicine list for one payment record. initData reads hospitalId, patientId,
 * feeTypeCode and feeNo from the Intent and uses the fee type code to pick one of two AsyncTasks,
 * herbal or western. Both tasks call the same service and method through HttpApi.parserData and
 * parse the reply into different result classes. On a successful status, each task fills the
 * ListView through its adapter and sets the department, doctor, total and fee-name header.
 * onDestroy cancels both task fields, and onResume and onPause report page start and end to
 * MobclickAgent.
 */
package com.dallavan.hcn.pub.activity.app.payment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.tanklib.model.ResultModel;
import com.app.tanklib.util.AsyncTaskUtil;
import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.adapter.payment.PMChineseHerbalMedicineAdapter;
import com.dallavan.hcn.pub.adapter.payment.PMWesternMedicineAdapter;
import com.dallavan.hcn.pub.api.HttpApi;
import com.dallavan.hcn.pub.model.app.payment.PMHerbalMedicineDetailsVo;
import com.dallavan.hcn.pub.model.app.payment.PMHerbalMedicineVo;
import com.dallavan.hcn.pub.model.app.payment.PMWesMedMedicineDetailsVo;
import com.dallavan.hcn.pub.model.app.payment.PMWesMedMedicineVo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 缴费记录中西药清单详情
 *
 */
public class PMMedicineDetailActivity extends BaseActivity {
    private ListView lv_listview;
    private TextView tv_deptName;
    private TextView tv_doctorName;
    private TextView tv_total_money;
    private TextView tv_feeName;
    private TextView tv_remark;
    private RelativeLayout rl_remark;

    private String hospitalId;
    private String patientId;
    /**
     * Both detail tasks send this service id and method; only the result class they parse into
     * differs.
     */
    private String service_id = "hcn.diagnosisPayTrade";
    private String service_method = "getFeeDetail";
    private String feeTypeCode;
    private String feeNo;
    private PMChineseHerbalMedicineAdapter pmChineseHerbalMedicineAdapter;
    private PMWesternMedicineAdapter pmWesternMedicineAdapter;
    /**
     * Kept so onDestroy can cancel whichever request is still running when the screen closes.
     */
    private PMWesternMedicineDetailTask pmWesternMedicineDetailTask;
    private PMHerbalMedicineDetailTask pmHerbalMedicineDetailTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pmmedicinedetail);
        findView();
        initID();
        initData();
    }

    /**
     * Looks up the header, list and remark views that the tasks' onPostExecute later fills.
     * onCreate calls it before initData starts a task.
     */
    private void initID() {
        lv_listview = (ListView) findViewById(R.id.lv_listview);
        tv_deptName = (TextView) findViewById(R.id.tv_deptName);
        tv_doctorName = (TextView) findViewById(R.id.tv_doctorName);
        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        tv_feeName = (TextView) findViewById(R.id.tv_feeName);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        rl_remark = (RelativeLayout) findViewById(R.id.rl_remark);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            hospitalId = intent.getStringExtra("hospitalId");
            patientId = intent.getStringExtra("patientId");
            feeTypeCode = intent.getStringExtra("feeTypeCode");
            feeNo = intent.getStringExtra("feeNo");
            // Fee type "23" selects the herbal list, and "21" or "22" selects the western list.
            // Any other code starts no request, so the screen keeps its empty layout.
            if (feeTypeCode.equals("23")) {
                pmHerbalMedicineDetailTask = new PMHerbalMedicineDetailTask();
                pmHerbalMedicineDetailTask.execute();
            } else if (feeTypeCode.equals("21") || feeTypeCode.equals("22")) {
                pmWesternMedicineDetailTask = new PMWesternMedicineDetailTask();
                pmWesternMedicineDetailTask.execute();
            }
        }
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("清单");
        actionBar.setBackAction(new BsoftActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.back_n;
            }

            @Override
            public void performAction(View view) {
                back();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both fields are passed here, but the if/else-if in initData creates at most one task, so
        // the other field stays null.
        AsyncTaskUtil.cancelTask(pmHerbalMedicineDetailTask);
        AsyncTaskUtil.cancelTask(pmWesternMedicineDetailTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name goes to onPageStart here and to onPageEnd in onPause, so the
        // analytics events pair up.
        MobclickAgent.onPageStart("PMMedicineDetailActivity");
        MobclickAgent.onResume(baseContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PMMedicineDetailActivity");
        MobclickAgent.onPause(baseContext);
    }

    /**
     * 西药详情
     */
    class PMWesternMedicineDetailTask extends AsyncTask<Void, Void, ResultModel<PMWesMedMedicineVo>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPostExecute closes this dialog first, before checking the status, so it closes
            // whatever the result. A task cancelled in onDestroy gets onCancelled instead of
            // onPostExecute.
            showLoadingDialog();
        }

        @Override
        protected ResultModel<PMWesMedMedicineVo> doInBackground(Void... params) {
            // The values are sent by position in this order: hospital, patient, fee type code, fee
            // number. The herbal task builds the identical list.
            List<Object> list = new ArrayList<>();
            list.add(hospitalId);
            list.add(patientId);
            list.add(feeTypeCode);
            list.add(feeNo);

            // Runs on the background thread and parses the reply into a ResultModel of
            // PMWesMedMedicineVo, which onPostExecute then reads on the UI thread.
            return HttpApi.parserData(PMWesMedMedicineVo.class,
                    "*.jsonRequest",
                    service_id,
                    service_method,
                    list);
        }

        @Override
        protected void onPostExecute(ResultModel<PMWesMedMedicineVo> pmWesMedResultModel) {
            closeLoadingDialog();
            // The screen is updated only when statue is 1 and data is non-null. Any other status
            // leaves the views as laid out, with no message shown.
            if (pmWesMedResultModel.statue == 1) {
                if (pmWesMedResultModel.data != null) {
                    PMWesMedMedicineVo medicineVo = pmWesMedResultModel.data;
                    List<PMWesMedMedicineDetailsVo> details = medicineVo.details;
                    // A new adapter is built from the returned details and replaces whatever the
                    // list showed before.
                    pmWesternMedicineAdapter = new PMWesternMedicineAdapter(PMMedicineDetailActivity.this, details);
                    lv_listview.setAdapter(pmWesternMedicineAdapter);

                    tv_deptName.setText(medicineVo.deptName);
                    tv_doctorName.setText(medicineVo.doctorName);
                    tv_total_money.setText(medicineVo.totalFee);
                    tv_feeName.setText(medicineVo.feeName);
                    // The western list shows no remark, so the whole remark row is removed from
                    // the layout with GONE.
                    rl_remark.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 中草药详情
     */
    class PMHerbalMedicineDetailTask extends AsyncTask<Void, Void, ResultModel<PMHerbalMedicineVo>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        protected ResultModel<PMHerbalMedicineVo> doInBackground(Void... params) {
            List<Object> list = new ArrayList<>();
            list.add(hospitalId);
            list.add(patientId);
            list.add(feeTypeCode);
            list.add(feeNo);

            // The request is the same as the western task's; only the target class
            // PMHerbalMedicineVo differs, so the reply is read in the herbal shape.
            return HttpApi.parserData(PMHerbalMedicineVo.class,
                    "*.jsonRequest",
                    service_id,
                    service_method,
                    list);
        }

        @Override
        protected void onPostExecute(ResultModel<PMHerbalMedicineVo> pmHerbalResultModel) {
            closeLoadingDialog();
            if (pmHerbalResultModel.statue == 1) {
                if (pmHerbalResultModel.data != null) {
                    PMHerbalMedicineVo medicineVo = pmHerbalResultModel.data;
                    List<PMHerbalMedicineDetailsVo> details = medicineVo.details;
                    pmChineseHerbalMedicineAdapter = new PMChineseHerbalMedicineAdapter(PMMedicineDetailActivity.this, details);
                    lv_listview.setAdapter(pmChineseHerbalMedicineAdapter);

                    tv_deptName.setText(medicineVo.deptName);
                    tv_doctorName.setText(medicineVo.doctorName);
                    tv_total_money.setText(medicineVo.totalFee);
                    tv_feeName.setText(medicineVo.feeName);
                    // A usage of "0" hides the remark text with INVISIBLE, which keeps its space;
                    // any other value, null included, leaves it visible. For example, usage "0"
                    // still sets the text "0", but nothing is seen, while usage "twice daily" is
                    // displayed.
                    if ("0".equals(medicineVo.usage)) {
                        tv_remark.setVisibility(View.INVISIBLE);
                    } else {
                        tv_remark.setVisibility(View.VISIBLE);
                    }
                    tv_remark.setText(medicineVo.usage);
                    // Unlike the western path, this makes the remark row visible, even when the
                    // text inside it is invisible.
                    rl_remark.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
