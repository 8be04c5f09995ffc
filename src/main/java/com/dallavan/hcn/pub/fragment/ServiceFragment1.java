/*
 * A services-tab fragment that binds a grid of tiles to feature screens and keeps two short
 * rolling lists, health news and health activities, filled from the server. onCreateView inflates
 * mainView, findView binds every view and click handler, and initData starts the two list tasks
 * both on first load and on pull-to-refresh. Those tasks write into views bound by findView, so
 * findView must have run before their results arrive. Most gated actions read the shared
 * AppApplication.userInfoVo profile, and the hotline flow keeps phoneNo and callPhone between the
 * list dialog and the CALL_PHONE permission callbacks. Before opening the health-monitoring
 * library, GetHealthyDataTask stores the server's standard ranges.
 */
package com.dallavan.hcn.pub.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aijk.ylibs.utils.ApiUtils;
import com.aijk.ylibs.utils.ViewUtil;
import com.alibaba.fastjson.JSONObject;
import com.alidao.healthy.utils.IntentHelper;
import com.app.tanklib.model.NullModel;
import com.app.tanklib.model.ResultModel;
import com.app.tanklib.util.AsyncTaskUtil;
import com.app.tanklib.util.DensityUtil;
import com.app.tanklib.util.StringUtil;
import com.dallavan.hcn.pub.AppApplication;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.MainTabActivity;
import com.dallavan.hcn.pub.activity.app.appoint.area.BornBedFindActivity;
import com.dallavan.hcn.pub.activity.app.map.FindDoctorActivity;
import com.dallavan.hcn.pub.activity.app.smart.HalfDoctorH5Ac5;
import com.dallavan.hcn.pub.activity.service.CloudMedicineInsuranceActivity;
import com.dallavan.hcn.pub.activity.service.DiabetesActivity;
import com.dallavan.hcn.pub.activity.service.SymptomActivity;
import com.dallavan.hcn.pub.activity.service.body.BodyTestMainActivity;
import com.dallavan.hcn.pub.activity.service.cyclopedia.tools.CalculateActivity;
import com.dallavan.hcn.pub.activity.service.cyclopedia.tools.VaccineAddressActivity;
import com.dallavan.hcn.pub.activity.service.healthyNews.HealthyNewsActivity;
import com.dallavan.hcn.pub.activity.webview.WebActivity;
import com.dallavan.hcn.pub.adapter.DataSetAdapter;
import com.dallavan.hcn.pub.api.HttpApi;
import com.dallavan.hcn.pub.api.HttpApi2;
import com.dallavan.hcn.pub.model.BannerVo;
import com.dallavan.hcn.pub.model.ServiceCallVo;
import com.dallavan.hcn.pub.model.healthyindicators.HealthyIndicatorsBean;
import com.dallavan.hcn.pub.model.healthyindicators.HealthyIndicatorsDataBean;
import com.dallavan.hcn.pub.model.my.FamilyVo;
import com.dallavan.hcn.pub.model.my.UserInfoVo;
import com.dallavan.hcn.pub.model.service.HealthyActivitiesVo;
import com.dallavan.hcn.pub.model.service.HealthyNewsVo;
import com.dallavan.hcn.pub.util.IpUtil;
import com.dallavan.hcn.pub.util.StringUtils;
import com.dallavan.hcn.pub.util.VerticalRollingTextView;
import com.dallavan.hcn.pub.view.RealtimeImageView;
import com.example.annotation.PermissionDenied;
import com.example.annotation.PermissionGranted;
import com.jkjc.healthy.AijkApi2;
import com.jkjc.healthy.bean.UpdateBean;
import com.jkjc.healthy.utils.StandardValueUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import zzj.library.PermissionRequest;

/**
 * 服务
 */
public class ServiceFragment1 extends BaseFragment implements View.OnClickListener {


    /**
     * The contact button uses RealtimeImageView's own setOnClick callback, so its taps never reach
     * onClick(View) and are handled entirely in the anonymous callback set up in findView.
     */
    private RealtimeImageView iv_contect_service;
    private RelativeLayout iv_find_doctor;
    private ImageView iv_born_bed;
    private ImageView iv_symptom, iv_china_medicine, iv_health_check, iv_children_check, iv_pregment_check, iv_bmi, iv_sexy, iv_point;
    private ImageView iv_health_all;
    /**
     * Hotline numbers that call() last shown. Once this is non-empty, the contact button reuses it
     * instead of asking the server again, and permissiongranted indexes into it with the tapped
     * row's tag.
     */
    private List<String> phoneNo;
    private ImageView bjxy_view, zndz_view;
    private RelativeLayout rl_friend_circle, rl_healthy_news, rl_healthy_activities, rl_medical_insurance;
    /**
     * Each rolling view shows the titles of at most three items, because the list tasks ask for a
     * page size of 3. When the server returns an empty list, the view is hidden and its matching
     * _none TextView is shown instead.
     */
    VerticalRollingTextView tv_healthactivitie, tv_healthnew;
    TextView tv_healthactivitie_none, tv_healthnew_none;
    SwipeRefreshLayout refresh_layout;
    /**
     * These hold the last non-empty list each task received. They are replaced only on a
     * successful, non-empty load, so a failed refresh leaves the old items in place.
     */
    ArrayList<HealthyActivitiesVo> healthyActivitieslist;
    ArrayList<HealthyNewsVo> healthyNewslist;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, and the result is kept in mainView, which
        // findView and the $ lookup both search for child views.
        mainView = inflater.inflate(R.layout.fragment_service2, null);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding is done here rather than in onCreateView, so mainView already exists and the
        // fragment is attached to its activity when the listeners cast getActivity() to
        // MainTabActivity.
        findView();
    }

    /**
     * Left empty on purpose; findView pads topView by the status-bar height instead.
     */
    @Override
    protected void setImmerse() {
    }

    @Override
    protected void startFirstLoad() {
        super.startFirstLoad();
        // initData is the same method the swipe-to-refresh listener calls, so a first load and a
        // manual refresh issue identical requests.
        initData();
    }

    /**
     * Kept as fields so that onDestroy can cancel them: these two task results open a page or show
     * a dialog.
     */
    GetDaoZhenUrlTask getDaoZhenUrlTask;
    AsyncTask<String, Object, Object> callTask;

    /**
     * Fetches a guide-service URL for the current user and opens it in HalfDoctorH5Ac5. params[0]
     * is the gender and params[1] the date of birth, which HalfDoctorH5Ac5.getMonthSpace turns
     * into an age in months. The request body is a single JSON object that also carries fixed
     * tenant and product values.
     */
    class GetDaoZhenUrlTask extends AsyncTask<String, Object, ResultModel<String>> {
        @Override
        protected ResultModel<String> doInBackground(String... params) {
            List<Object> paramList = new ArrayList<>();
            try {
                JSONObject json = new JSONObject();
                json.put("gender", params[0]);
                json.put("tenantType", "02");
                json.put("ageMonth", HalfDoctorH5Ac5.getMonthSpace(params[1], ""));
                json.put("tenantId", "hcn.jiangyan");
                json.put("productCode", "hcn.jiangyan.patient_android");
                paramList.add(json);

            } catch (Exception e) {
            }
            ResultModel<String> resultModel = HttpApi.parserData(BannerVo.class, "*.jsonRequest", "hcn.guideService", "desUrl", paramList);
            return resultModel;
        }

        @Override
        protected void onPostExecute(ResultModel<String> resultModel) {
            super.onPostExecute(resultModel);
            // statue 1 means success, and data is then the URL. Any other status does nothing
            // visible; the user gets no message.
            if (resultModel.statue == 1) {
                Intent intent = new Intent(mContext, HalfDoctorH5Ac5.class);
                intent.putExtra("title", "");
                intent.putExtra("url", resultModel.data);
                // openIntent records the doctorFindEasy analytics event and adds the "type" extra
                // from AppApplication.isArea before starting the page.
                openIntent("doctorFindEasy", HalfDoctorH5Ac5.class, intent);
            }
        }
    }

    /**
     * These hold the latest instances only. Every refresh or tap replaces the reference with a new
     * task.
     */
    GetActivitiesListTask activitiesTask;
    GetNewsListTask newsTask;
    PostLogTask postLogTask;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the tasks whose results show a dialog or open a page: the health-indicator
        // task, the guide URL task and the hotline task.
        AsyncTaskUtil.cancelTask(getHealthyDataTask);
        AsyncTaskUtil.cancelTask(getDaoZhenUrlTask);
        AsyncTaskUtil.cancelTask(callTask);
    }

    public void findView() {
        // When ApiUtils.isKitKat() holds, topView is padded down by the status-bar height so its
        // content is not drawn under the status bar.
        if (ApiUtils.isKitKat()) {
            View topView = $(R.id.topView);
            topView.setPadding(0, ViewUtil.getStateBarHeight(mContext), 0, 0);
        }
        if (AppApplication.propertiesVo != null && AppApplication.propertiesVo.telephone != null) {
            String[] phones = AppApplication.propertiesVo.telephone.split(",");
            if (phones[0] != null && !phones[0].equals("")) {
            }
        }

        // Each tile bound from here on sends its taps to onClick(View), which tells them apart by
        // view id.
        iv_find_doctor = (RelativeLayout) mainView.findViewById(R.id.iv_find_doctor);
        iv_find_doctor.setOnClickListener(this);
        iv_born_bed = (ImageView) mainView.findViewById(R.id.iv_born_bed);
        iv_born_bed.setOnClickListener(this);
        iv_point = (ImageView) mainView.findViewById(R.id.iv_point);
        iv_point.setOnClickListener(this);
        iv_symptom = (ImageView) mainView.findViewById(R.id.iv_symptom);
        iv_symptom.setOnClickListener(this);

        // 中药养生
        iv_china_medicine = (ImageView) mainView.findViewById(R.id.iv_china_medicine);
        iv_china_medicine.setOnClickListener(this);
        // 健康百科
        iv_health_all = (ImageView) mainView.findViewById(R.id.iv_health_all);
        iv_health_all.setOnClickListener(this);
        // 家庭健康监测iv_health_check
        iv_health_check = (ImageView) mainView.findViewById(R.id.iv_health_check);
        iv_health_check.setOnClickListener(this);
        // 儿童发育评估
        iv_children_check = (ImageView) mainView.findViewById(R.id.iv_children_check);
        iv_children_check.setOnClickListener(this);
        // 妊娠评估
        iv_pregment_check = (ImageView) mainView.findViewById(R.id.iv_pregment_check);
        iv_pregment_check.setOnClickListener(this);
        // 标准体重评估
        iv_bmi = (ImageView) mainView.findViewById(R.id.iv_bmi);
        iv_bmi.setOnClickListener(this);
        // 房室评估
        iv_sexy = (ImageView) mainView.findViewById(R.id.iv_sexy);
        iv_sexy.setOnClickListener(this);

        // 联系客服
        iv_contect_service = (RealtimeImageView) mainView.findViewById(R.id.iv_contect_service);
        // The first tap asks the server for the hotline, and call() caches the answer in phoneNo.
        // Later taps skip the request and show the cached numbers straight away.
        iv_contect_service.setOnClick(new RealtimeImageView.Onclick() {
            @Override
            public void onclick() {
                MobclickAgent.onEvent(baseContext, "serviceHealthCall");
                if (!StringUtils.isEmpty(phoneNo)) {
                    call(phoneNo);
                    return;
                }
                // executeParallel runs this task on the thread-pool executor, so it does not wait
                // behind the list tasks, which use the serial execute().
                callTask = AsyncTaskCompat.executeParallel(new AsyncTask<String, Object, Object>() {

                    @Override
                    protected void onPreExecute() {
                        showProgressDialog("");
                    }

                    @Override
                    protected Object doInBackground(String... params) {
                        final List<Object> t = new ArrayList<Object>();
                        // The tenant id is the only argument to getCloudPhone.
                        t.add("hcn.jiangyan");
                        return HttpApi2.parserData(ServiceCallVo.class, "*.jsonRequest", "pcn.pcnGetCloudPhoneNumService", "getCloudPhone", t);
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        dismissProgressDialog();
                        final ResultModel<ServiceCallVo> model = (ResultModel<ServiceCallVo>) o;
                        // If no ServiceCallVo comes back, the server's message is shown as a
                        // toast. Otherwise the single telephone value is wrapped in a one-item
                        // list, so the dialog offers one row whose index is 0.
                        if (model.data == null || !(model.data instanceof ServiceCallVo)) {
                            showToast(model.message);
                            return;
                        }
                        String phone = model.data.telephone;
                        List<String> list = new ArrayList<>();
                        list.add(phone);
                        call(list);

                    }
                });

            }
        });

        // 微社区
        rl_friend_circle = (RelativeLayout) mainView.findViewById(R.id.rl_friend_circle);
        // 健康资讯
        rl_healthy_news = (RelativeLayout) mainView.findViewById(R.id.rl_healthy_news);
        // 健康活动
        rl_healthy_activities = (RelativeLayout) mainView.findViewById(R.id.rl_healthy_activities);
        rl_medical_insurance = (RelativeLayout) mainView.findViewById(R.id.rl_medical_insurance);

        rl_friend_circle.setOnClickListener(this);
        rl_healthy_news.setOnClickListener(this);
        rl_healthy_activities.setOnClickListener(this);
        rl_medical_insurance.setOnClickListener(this);

        tv_healthactivitie = (VerticalRollingTextView) mainView.findViewById(R.id.tv_healthactivitie);
        tv_healthnew = (VerticalRollingTextView) mainView.findViewById(R.id.tv_healthnew);
        tv_healthactivitie_none = (TextView) mainView.findViewById(R.id.tv_healthactivitie_none);
        tv_healthnew_none = (TextView) mainView.findViewById(R.id.tv_healthnew_none);
        refresh_layout = (SwipeRefreshLayout) mainView.findViewById(R.id.refresh_layout);
        // The spinner starts 50dp below the top and settles at 100dp, and the first argument makes
        // it scale as it appears. At a density of 2 that is 100px and 200px.
        refresh_layout.setColorSchemeResources(R.color.actionbar_bg);
        int dp50 = DensityUtil.dip2px(mContext, 50);
        refresh_layout.setProgressViewOffset(true, dp50, 2 * dp50);
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both list tasks call setRefreshing(false) when they finish, so the spinner stops
                // as soon as the first of the two completes.
                initData();
            }
        });

        zndz_view = (ImageView) mainView.findViewById(R.id.zndz_view);
        bjxy_view = (ImageView) mainView.findViewById(R.id.bjxy_view);
        // Smart-guide entry. It requires login and a profile with an mpiId. It then copies the
        // user's sex, dob, name, mpiId and certificate into a FamilyVo, set as
        // AppApplication.selectFamilyVo, before fetching the guide URL with sex and dob.
        zndz_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isLogin(v)) {
                    return;
                }
                if (!ServiceFragment1.this.hasCompleteInfo()) {
                    ((MainTabActivity) getActivity()).showPerfectInfoDialog();
                } else {
                    UserInfoVo userInfoVo = AppApplication.userInfoVo;
                    FamilyVo familyVo = new FamilyVo();
                    familyVo.sex = userInfoVo.sex;
                    familyVo.dob = userInfoVo.dob;
                    familyVo.personName = userInfoVo.personName;
                    familyVo.mpiId = userInfoVo.mpiId;
                    familyVo.certificate = userInfoVo.certificate;
                    AppApplication.selectFamilyVo = familyVo;


                    getDaoZhenUrlTask = new GetDaoZhenUrlTask();
                    getDaoZhenUrlTask.execute(userInfoVo.sex, userInfoVo.dob);
                }
            }

        });
        // Find-doctor entry. It has the same login and profile gates, but it opens
        // FindDoctorActivity directly with no server call.
        bjxy_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin(v)) {
                    return;
                }
                if (!ServiceFragment1.this.hasCompleteInfo()) {
                    ((MainTabActivity) getActivity()).showPerfectInfoDialog(v);
                    return;
                }
                MobclickAgent.onEvent(baseContext, "doctorFindEasy");
                IntentHelper.openClass(mContext, FindDoctorActivity.class);
            }
        });
    }

    /**
     * Both tasks use execute(), which since API 11 runs them one after another on AsyncTask's
     * serial executor. Their onPostExecute runs on the main thread, where they update the views.
     */
    private void initData() {
        activitiesTask = new GetActivitiesListTask();
        activitiesTask.execute();
        newsTask = new GetNewsListTask();
        newsTask.execute();
    }

    /**
     * Kept so that onDestroy can cancel it, since its result dismisses a dialog and opens the
     * monitoring screen.
     */
    GetHealthyDataTask getHealthyDataTask;

    @Override
    public void startHint() {

    }

    @Override
    public void endHint() {

    }

    @Override
    public void onClick(View v) {
        // The vaccine-address tile is handled before the switch and needs neither login nor
        // profile.
        if (v.getId() == R.id.iv_point) {
            MobclickAgent.onEvent(baseContext, "toolsVaccineAddress");
            Intent intentV = new Intent(baseContext, VaccineAddressActivity.class);
            startActivity(intentV);
            return;
        }
        switch (v.getId()) {
            case R.id.iv_symptom:
                //自测指标
                MobclickAgent.onEvent(baseContext, "selfExamination");
                Intent intent = new Intent(baseContext, SymptomActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_china_medicine:
                // Body-test tile: isLogin is checked first, then the profile, and each failed
                // check returns early without starting anything.
                if (!isLogin(v)) {
                    return;
                }
                if (!this.hasCompleteInfo()) {
                    ((MainTabActivity) this.getActivity()).showPerfectInfoDialog(v);
                    return;
                } else {
                    MobclickAgent.onEvent(baseContext, "servicePhysique");
                    intent = new Intent(baseContext, BodyTestMainActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_health_all:
                //健康百科
                if (AppApplication.userInfoVo != null) {
                    postLogTask = new PostLogTask();
                    postLogTask.execute();
                }
                intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("title", "健康百科");
                intent.putExtra("url", "http://kb.example/ckbserver/view/index");
                startActivity(intent);
                break;
            case R.id.iv_health_check:
                // 先获取标准值，再打开智能硬件健康平台
                //家庭健康监测
                if (AppApplication.hasCompleteInfo()) {
                    getHealthyDataTask = new GetHealthyDataTask();
                    getHealthyDataTask.execute();
                } else {
                    ((MainTabActivity) this.getActivity()).showPerfectInfoDialog(v);
                }

                break;
            case R.id.rl_medical_insurance:
                //云医保
                if (this.hasCompleteInfo()) {
                    intent = new Intent(baseContext, CloudMedicineInsuranceActivity.class);
                    startActivity(intent);
                } else {
                    ((MainTabActivity) this.getActivity()).showPerfectInfoDialog(v);
                }
                break;
            case R.id.iv_children_check:
                //儿童体测
                intent = new Intent(baseContext, CalculateActivity.class);
                intent.putExtra("type", 5);
                startActivity(intent);
                break;
            case R.id.iv_pregment_check:
                //妊娠体测
                intent = new Intent(baseContext, CalculateActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.iv_bmi:
                //bmi体测
                intent = new Intent(baseContext, CalculateActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            case R.id.iv_sexy:
                //sexy体测
                intent = new Intent(baseContext, CalculateActivity.class);
                intent.putExtra("type", 4);
                startActivity(intent);
                break;


            case R.id.rl_friend_circle:
                //微社区
                if (!isLogin(v)) {
                    return;
                }
                intent = new Intent(baseContext, DiabetesActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_healthy_news:
                //健康资讯
                MobclickAgent.onEvent(mContext, "kHealthInfoJMKey");
                intent = new Intent(baseContext, HealthyNewsActivity.class);
                // key1 tells HealthyNewsActivity which list to show: news here, activities below.
                intent.putExtra("key1", HealthNewsFragment.HEALTHY_NEWS);
                startActivity(intent);
                break;
            case R.id.rl_healthy_activities:
                //健康活动
                MobclickAgent.onEvent(mContext, "kHealthActivitiesJMKey");
                intent = new Intent(baseContext, HealthyNewsActivity.class);
                intent.putExtra("key1", HealthNewsFragment.HEALTHY_ACTIVITIES);
                startActivity(intent);
                break;


            case R.id.iv_find_doctor:
                //找医生
                if (!isLogin(v)) {
                    return;
                }
                hasCompleteInfoM("doctorFindEasy", FindDoctorActivity.class, null);
                break;
            case R.id.iv_born_bed:
                //找孕床
                IntentHelper.openClass(baseContext, BornBedFindActivity.class);
                return;


            default:
                break;
        }
    }

    /**
     * Loads the first page of three news items (category 0) and shows their titles in
     * tv_healthnew.
     */
    private class GetNewsListTask extends AsyncTask<Void, Void, ResultModel<ArrayList<HealthyNewsVo>>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ResultModel<ArrayList<HealthyNewsVo>> doInBackground(Void... arg0) {
            List<Object> list = new ArrayList<Object>();
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("pageNo", 1);
            hashMap.put("pageSize", 3);
            hashMap.put("category", 0);
            list.add(hashMap);

            ResultModel<ArrayList<HealthyNewsVo>> result = HttpApi2.parserArray(HealthyNewsVo.class, "*.jsonRequest", "pcn.pcnHealthNewsService",
                    "getPcnHealthNewsListForApp", list);
            return result;
        }

        @Override
        protected void onPostExecute(ResultModel<ArrayList<HealthyNewsVo>> result) {
            super.onPostExecute(result);
            // There are three outcomes. A non-empty list shows the rolling titles. An empty list
            // shows the "none" text. A failed or null result shows a toast and leaves both views
            // as they were.
            if (result.statue == 1 && result.list != null) {
                if (!StringUtils.isEmpty(result.list)) {
                    healthyNewslist = result.list;
                    List<String> list = new ArrayList<String>();
                    tv_healthnew.setVisibility(View.VISIBLE);
                    tv_healthnew_none.setVisibility(View.GONE);
                    for (int i = 0; i < healthyNewslist.size(); i++) {
                        list.add(healthyNewslist.get(i).title);

                    }
                    // The items are already title strings, so the adapter returns each one
                    // unchanged.
                    tv_healthnew.setDataSetAdapter(new DataSetAdapter<String>(list) {
                        @Override
                        protected String text(String model) {
                            return model;
                        }
                    });
                    // run() starts the rolling view cycling through the new titles.
                    tv_healthnew.run();
                } else {
                    tv_healthnew.setVisibility(View.GONE);
                    tv_healthnew_none.setVisibility(View.VISIBLE);
                }
            } else {
                Toast.makeText(baseContext, "获取健康资讯失败！", Toast.LENGTH_SHORT).show();
            }
            // This runs on every outcome, so a pull-to-refresh never leaves the spinner showing
            // after this task ends.
            refresh_layout.setRefreshing(false);
        }
    }

    /**
     * Loads the first page of three health activities (atype 0) and fills tv_healthactivitie the
     * same way the news task fills tv_healthnew.
     */
    private class GetActivitiesListTask extends AsyncTask<Void, Void, ResultModel<ArrayList<HealthyActivitiesVo>>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ResultModel<ArrayList<HealthyActivitiesVo>> doInBackground(Void... arg0) {
            List<Object> list = new ArrayList<Object>();
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("pageNo", 1);
            hashMap.put("pageSize", 3);
            hashMap.put("atype", 0);
            list.add(hashMap);
            ResultModel<ArrayList<HealthyActivitiesVo>> result = HttpApi2.parserArray(HealthyActivitiesVo.class, "*.jsonRequest", "pcn.pcnHealthActivitiesService",
                    "getPcnHealthActivitiesList", list);
            return result;
        }

        @Override
        protected void onPostExecute(ResultModel<ArrayList<HealthyActivitiesVo>> result) {
            super.onPostExecute(result);
            if (result.statue == 1 && result.list != null) {
                if (!StringUtils.isEmpty(result.list)) {
                    healthyActivitieslist = result.list;
                    List<String> list = new ArrayList<String>();
                    tv_healthactivitie.setVisibility(View.VISIBLE);
                    tv_healthactivitie_none.setVisibility(View.GONE);
                    for (int i = 0; i < healthyActivitieslist.size(); i++) {
                        list.add(healthyActivitieslist.get(i).title);

                    }
                    tv_healthactivitie.setDataSetAdapter(new DataSetAdapter<String>(list) {
                        @Override
                        protected String text(String model) {
                            return model;
                        }
                    });
                    tv_healthactivitie.run();
                } else {
                    tv_healthactivitie.setVisibility(View.GONE);
                    tv_healthactivitie_none.setVisibility(View.VISIBLE);
                }
            } else {
                Toast.makeText(baseContext, "获取健康活动失败！", Toast.LENGTH_SHORT).show();
            }
            refresh_layout.setRefreshing(false);
        }
    }

    /**
     * Downloads the user's standard indicator ranges and stores them through StandardValueUtils,
     * then opens the monitoring home screen. A progress dialog covers the request.
     */
    private class GetHealthyDataTask extends AsyncTask<String, Void, ResultModel<ArrayList<HealthyIndicatorsBean>>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("加载中...");
        }

        @Override
        protected ResultModel<ArrayList<HealthyIndicatorsBean>> doInBackground(String... params) {
            List<Object> list = new ArrayList<Object>();
            // Without an mpiId the request goes out with an empty argument list.
            if ((AppApplication.userInfoVo != null) && !(StringUtil.isEmpty(AppApplication.userInfoVo.mpiId))) {
                list.add(AppApplication.userInfoVo.mpiId);
            }
            ResultModel<ArrayList<HealthyIndicatorsBean>> resultModel = HttpApi2.parserArray(HealthyIndicatorsBean.class, "*.jsonRequest", "pcn.appPcnHpiService",
                    "residentHpiList", list);
            return resultModel;
        }

        @Override
        protected void onPostExecute(ResultModel<ArrayList<HealthyIndicatorsBean>> resultModel) {
            super.onPostExecute(resultModel);
            dismissProgressDialog();
            // openHealthStation is called on success, on an empty list and on failure alike. Only
            // a successful, non-empty response stores any limits first.
            if (resultModel.statue == 1) {
                if (resultModel.list != null && resultModel.list.size() > 0) {
                    // Group and item names are matched against fixed Chinese labels. The glucose
                    // and blood-pressure groups store one upper/lower pair for each matching item.
                    // The BMI and step groups use only their first item. Groups with other names
                    // are skipped.
                    for (HealthyIndicatorsBean healthyIndicatorsBean : resultModel.list) {
                        if (healthyIndicatorsBean.typeName.equals("血糖")) {
                            if (healthyIndicatorsBean.getItemList().size() > 0) {
                                for (HealthyIndicatorsDataBean healthyIndicatorsDataBean : healthyIndicatorsBean.getItemList()) {
                                    if (healthyIndicatorsDataBean.hpiName.equals("餐前血糖")) {
                                        // Limits are passed upper first, then lower, and both are
                                        // trimmed of surrounding whitespace before being stored.
                                        StandardValueUtils.setStandardFastingBlood(mContext, healthyIndicatorsDataBean.upperLimit.trim(),
                                                healthyIndicatorsDataBean.lowerLimit.trim());
                                    } else if (healthyIndicatorsDataBean.hpiName.equals("餐后血糖")) {
                                        StandardValueUtils.setStandardPostprandialBlood(mContext, healthyIndicatorsDataBean.upperLimit.trim(),
                                                healthyIndicatorsDataBean.lowerLimit.trim());
                                    }
                                }
                            }
                        } else if (healthyIndicatorsBean.typeName.equals("血压")) {
                            if (healthyIndicatorsBean.getItemList().size() > 0) {
                                for (HealthyIndicatorsDataBean healthyIndicatorsDataBean : healthyIndicatorsBean.getItemList()) {
                                    if (healthyIndicatorsDataBean.hpiName.equals("舒张压")) {
                                        StandardValueUtils.setStandardDiastolic(mContext, healthyIndicatorsDataBean.upperLimit.trim(),
                                                healthyIndicatorsDataBean.lowerLimit.trim());
                                    } else if (healthyIndicatorsDataBean.hpiName.equals("收缩压")) {
                                        StandardValueUtils.setStandardSystolic(mContext, healthyIndicatorsDataBean.upperLimit.trim(),
                                                healthyIndicatorsDataBean.lowerLimit.trim());
                                    }
                                }
                            }
                        } else if (healthyIndicatorsBean.typeName.equals("BMI")) {
                            if (healthyIndicatorsBean.getItemList().size() > 0) {
                                StandardValueUtils.setStandardBMI(mContext, healthyIndicatorsBean.getItemList().get(0).upperLimit.trim(),
                                        healthyIndicatorsBean.getItemList().get(0).lowerLimit.trim());
                            }
                        } else if (healthyIndicatorsBean.typeName.equals("步数")) {
                            if (healthyIndicatorsBean.getItemList().size() > 0) {
                                // The step group stores only a target, taken from the first item's
                                // upperLimit.
                                StandardValueUtils.setStandardStepTarget(mContext, healthyIndicatorsBean.getItemList().get(0).upperLimit.trim());
                            }
                        }
                    }
                    openHealthStation();
                } else {
                    openHealthStation();
                }
            } else {
                openHealthStation();
            }

        }
    }

    /**
     * Certificate type codes map to the value UpdateBean gets: "01" to "07" become "1" to "7", and
     * "11" and "99" stay the same. Any other code leaves cardType unset.
     */
    private void openHealthStation() {
        // Builds an UpdateBean from the shared profile and hands it to the monitoring library. The
        // outer catch covers any failure while reading the profile, such as a missing certificate,
        // and shows its own toast.
        try {
            UpdateBean updateBean = new UpdateBean();
            updateBean.cardNo = AppApplication.userInfoVo.certificate.certificateNo;
            String cardTypeStr = AppApplication.userInfoVo.certificate.certificateType;
            switch (cardTypeStr) {
                case "01":
                    updateBean.cardType = "1";
                    break;
                case "02":
                    updateBean.cardType = "2";
                    break;
                case "03":
                    updateBean.cardType = "3";
                    break;
                case "04":
                    updateBean.cardType = "4";
                    break;
                case "05":
                    updateBean.cardType = "5";
                    break;
                case "06":
                    updateBean.cardType = "6";
                    break;
                case "07":
                    updateBean.cardType = "7";
                    break;
                case "11":
                    updateBean.cardType = "11";
                    break;
                case "99":
                    updateBean.cardType = "99";
                    break;
                default:
                    break;
            }
            updateBean.name = AppApplication.userInfoVo.personName;
            // The user's own name is used both as the person being measured and as the one
            // entering the data.
            updateBean.inputer = AppApplication.userInfoVo.personName;
            updateBean.mobile = AppApplication.userInfoVo.phoneNo;
            Calendar calendar = Calendar.getInstance();
            // The first four characters of dob are read as the birth year. Age is the current
            // calendar year minus that year, so month and day are ignored. A dob of four
            // characters or fewer leaves age and birthday unset.
            if (AppApplication.userInfoVo.dob.length() > 4) {
                updateBean.age = (calendar.get(Calendar.YEAR) - Integer.parseInt(AppApplication.userInfoVo.dob.substring(0, 4))) + "";
                updateBean.birthday = AppApplication.userInfoVo.dob;
            }
            updateBean.sex = AppApplication.userInfoVo.sex;
            // The inner catch separates a failure inside the library call from a failure while
            // building the bean, and each shows a different message.
            try {
                AijkApi2.openGasstationIndex(baseContext, updateBean, -1, new boolean[]{true, true, true, true, true, true, true});
            } catch (Exception e) {
                Toast.makeText(getActivity(), "打开健康监测首页失败", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(baseContext, "打开健康监测失败", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Posts one access-log record for the health encyclopedia tile, and shows a progress dialog
     * until the server answers. Without an mpiId it posts an empty argument list.
     */
    private class PostLogTask extends AsyncTask<String, Void, ResultModel<NullModel>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("加载中...");
        }

        @Override
        protected ResultModel<NullModel> doInBackground(String... params) {
            List<Object> list = new ArrayList<Object>();

            if ((AppApplication.userInfoVo != null) && !(StringUtil.isEmpty(AppApplication.userInfoVo.mpiId))) {
                JSONObject js = new JSONObject();
                js.put("callType", "04");
                js.put("patientName", AppApplication.userInfoVo.personName);
                // The operation time is the device's local time, formatted as year-month-day and
                // 24-hour time to the second.
                js.put("opertime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                js.put("apiCode", "JKXJ");
                js.put("patientCardNo", AppApplication.userInfoVo.certificate.certificateNo);
                js.put("operatorCode", "");
                js.put("orgName", "");
                // IpUtil supplies the device's IP address for the log record.
                js.put("ip", IpUtil.getIPAddress(baseContext));
                list.add(js);
            }
            return HttpApi.parserData(NullModel.class, "*.jsonRequest", "hcn.apicalllog", "PostLog", list);

        }

        @Override
        protected void onPostExecute(ResultModel<NullModel> resultModel) {
            super.onPostExecute(resultModel);
            dismissProgressDialog();
            if (resultModel.statue == 1) {
            }
        }
    }

    /**
     * The caller can pass a ready Intent, for example one carrying extras; otherwise a plain one
     * is built for target. Either way the "type" extra is set from AppApplication.isArea. An empty
     * or null idString skips the analytics event.
     */
    private void openIntent(String idString, Class target, Intent intent) {
        if (!TextUtils.isEmpty(idString)) {
            MobclickAgent.onEvent(baseContext, idString);
        }
        Intent t;
        if (intent == null) {
            t = new Intent(getActivity(), target);
        } else {
            t = intent;
        }
        t.putExtra("type", AppApplication.isArea);
        startActivity(t);
    }

    /**
     * Works like openIntent but only runs when hasCompleteInfo() is true; otherwise it shows the
     * complete-your-info dialog and nothing else.
     */
    private void hasCompleteInfoM(String mId, Class target, Intent intent) {
        if (!this.hasCompleteInfo()) {
            ((MainTabActivity) this.getActivity()).showPerfectInfoDialog();
        } else {
            if (!TextUtils.isEmpty(mId)) {
                MobclickAgent.onEvent(baseContext, mId);
            }
            Intent t = null;
            if (intent == null) {
                t = new Intent(getActivity(), target);
            } else {
                t = intent;
            }
            t.putExtra("type", AppApplication.isArea);
            startActivity(t);
        }
    }

    /**
     * A profile counts as complete when AppApplication.userInfoVo exists and its mpiId is not
     * empty.
     */
    public boolean hasCompleteInfo() {
        if ((AppApplication.userInfoVo != null) && !(StringUtil.isEmpty(AppApplication.userInfoVo.mpiId))) {
            return true;
        } else {
            return false;
        }

    }


    /**
     * A null or empty list only shows a no-hotline toast. Otherwise the list is cached in the
     * phoneNo field and shown in a dialog. Tapping a row saves that row's view and requests
     * CALL_PHONE with code 5, which is the code the annotated permissiongranted and
     * permissiondenied methods below listen for.
     */
    public void call(final List<String> phoneNo) {
        if (phoneNo == null || phoneNo.size() == 0) {
            Toast.makeText(baseContext, "暂无服务热线", Toast.LENGTH_LONG).show();
            return;
        }
        this.phoneNo = phoneNo;

        ((MainTabActivity) getActivity()).showListDialog("服务热线", phoneNo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone = v;
                PermissionRequest.requestPermissions(ServiceFragment1.this, 5, Manifest.permission.CALL_PHONE);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name matches the one in onPause, so analytics can pair the start and end of
        // each visit.
        MobclickAgent.onPageStart("ServiceFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ServiceFragment");
    }

    /**
     * The dialog row last tapped. permissiongranted reads its tag as an Integer index into
     * phoneNo; for example, tag 1 dials the second number.
     */
    private View callPhone;

    //开启授权
    @PermissionGranted(5)
    public void permissiongranted() {
        // The permission is checked again before starting ACTION_CALL, because starting that
        // action without CALL_PHONE throws a SecurityException.
        if (callPhone != null && phoneNo != null && phoneNo.size() > 0) {
            int index = (Integer) callPhone.getTag();
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNo.get(index)));
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                getActivity().startActivity(intent);
            }
        }
    }

    //拒绝授权
    @PermissionDenied(5)
    public void permissiondenied() {
        ((MainTabActivity) getActivity()).showPermissionRequest("拨打电话");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The results go to PermissionRequest first, so it can call the method annotated for
        // requestCode 5, and then on to the superclass.
        PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
