/*
 * Shows the signed-in user's electronic health card. If the intent flag says the user is real-name
 * certified, a background request fetches the card's Base64 QR image and virtual card number, and
 * setView renders them with the user's name, sex and ID number. Otherwise an empty state with a
 * button to the certification screen is shown. Each task holds the activity through a weak
 * reference and, in onPostExecute, switches between the card layout and the empty container.
 * HasCardTask first checks whether a card was ever applied for, then either offers an apply button
 * or fetches the card directly.
 */
package com.dallavan.hcn.pub.activity.my.card.real;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.tanklib.model.ResultModel;
import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.AppApplication;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.aaa.activity.model.CardInfo;
import com.dallavan.hcn.pub.aaa.activity.model.CodeMessageResult;
import com.dallavan.hcn.pub.activity.accout.CertificationActivity;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.api.HttpApi2;
import com.dallavan.hcn.pub.util.GenerateBarcodes;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 电子健康卡-电子健康卡管理
 * @FileName CardManageJiangSuActivity.java
 */
public class CardManageJiangSuActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Boolean intent extra read in initData; when absent it defaults to false, so the screen opens
     * in the uncertified state.
     */
    public final static String CERTIFICATION_TAG = "certification_tag";
    LinearLayout llCardInfo;//电子健康卡视图
    RelativeLayout emptyContainer;//空视图
    TextView emptyHint;
    TextView emptyHintBtn;

    TextView tvName;//姓名
    TextView tvSex;//性别
    TextView tvIdNum;//身份证号
    ImageView ivTwoCode;//二维码
    ImageView ivBarCode;//条形码
    TextView tvIdNumBottom;//底部虚拟卡号
    /**
     * Filled from the intent before findView runs, and decides whether the card request is made at
     * all.
     */
    boolean isCertification = false;//是否实名认证

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_manage_jiangsu);
        // initData must run before findView, because findView branches on isCertification;
        // reversing them would always show the uncertified empty state.
        initData();
        findView();
    }

    private void initData() {
        isCertification = getIntent().getBooleanExtra(CERTIFICATION_TAG,false);
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle(getResources().getString(R.string.health_card_name));
        actionBar.setBackAction(new BsoftActionBar.Action() {

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public void performAction(View view) {
                back();
            }
        });
        llCardInfo = (LinearLayout) findViewById(R.id.llCardInfo);
        tvName = (TextView) findViewById(R.id.tvName);
        tvSex = (TextView) findViewById(R.id.tvSex);
        tvIdNum = (TextView) findViewById(R.id.tvIdNum);
        ivTwoCode = (ImageView) findViewById(R.id.ivTwoCode);
        ivBarCode = (ImageView) findViewById(R.id.ivBarCode);
        tvIdNumBottom = (TextView) findViewById(R.id.tvIdNumBottom);
        emptyContainer = (RelativeLayout) findViewById(R.id.card_manager_empty_container);
        emptyHint = (TextView) findViewById(R.id.card_manager_empty_hint);
        emptyHintBtn = (TextView) findViewById(R.id.card_manager_empty_hint_btn);
        // The card layout stays hidden until setView makes it visible, so a pending or failed
        // request never shows an empty card.
        llCardInfo.setVisibility(View.GONE);
        if (isCertification) {
            new GetCardTask(this).execute();
        } else {
            llCardInfo.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            emptyHint.setText("您未进行实名认证，暂时无法申领健康卡");
            emptyHintBtn.setText("去认证");
            // Finishing this screen after launching certification means going back from
            // certification does not land on this stale uncertified state.
            emptyHintBtn.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    Intent intent = new Intent(CardManageJiangSuActivity.this, CertificationActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 显示二维码和条形码
     *
     * @param activity
     * @param cardInfo
     */
    private static void setView(final CardManageJiangSuActivity activity, final CardInfo cardInfo) {
        activity.llCardInfo.setVisibility(View.VISIBLE);
        activity.emptyContainer.setVisibility(View.GONE);
        activity.ivBarCode.post(new Runnable() {
            @Override
            public void run() {
                //创建条形码
                activity.ivBarCode.setImageBitmap(GenerateBarcodes.creatBarcode(activity, cardInfo.getVirtualCardNum(), 3000, 100, false));
            }
        });

        //二维码
        activity.ivTwoCode.setImageBitmap(stringToBitmap(cardInfo.getImageCode()));

        //姓名
        activity.tvName.setText(AppApplication.userInfoVo.personName);

        //性别
        activity.tvSex.setText(AppApplication.userInfoVo.getSexValue());

        //身份证
        activity.tvIdNum.setText(AppApplication.userInfoVo.certificate.certificateNo);
        activity.tvIdNumBottom.setText(cardInfo.getVirtualCardNum());
    }

    /**
     * Decodes the string with Base64.DEFAULT flags, then decodes those bytes as an image. Any
     * exception, such as malformed Base64, is printed and null is returned. decodeByteArray also
     * returns null for bytes that are not an image, and setImageBitmap(null) then leaves the QR
     * view empty.
     */
    public static Bitmap stringToBitmap(String string) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 判断是否申领过健康卡
     */
    private static class HasCardTask extends AsyncTask<String, Void, ResultModel<CodeMessageResult>> {

        /**
         * Lets the activity be collected if it is destroyed while the request runs; onPostExecute
         * skips all UI work when get() returns null.
         */
        private WeakReference<Activity> mWeakReference;

        public HasCardTask(Activity activity) {
            this.mWeakReference = new WeakReference<Activity>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CardManageJiangSuActivity activity = (CardManageJiangSuActivity) mWeakReference.get();
            activity.showLoadingDialog();
        }

        @Override
        protected ResultModel<CodeMessageResult> doInBackground(String... params) {
            List<Object> parameters = new ArrayList<Object>();
            parameters.add(AppApplication.userInfoVo.mpiId);
            return HttpApi2.parserDataString(CodeMessageResult.class, "*.jsonRequest", "pcn.healthCardService", "checkUserInfo", parameters);
        }

        @Override
        protected void onPostExecute(ResultModel<CodeMessageResult> result) {
            super.onPostExecute(result);
            final CardManageJiangSuActivity activity = (CardManageJiangSuActivity) mWeakReference.get();
            if (activity != null) {
                activity.closeLoadingDialog();
                if (result != null && result.statue == 1) {//成功
                    CodeMessageResult data = result.data;
                    if (data.getCode() == 0) {//实名认证信息，未申领
                        activity.llCardInfo.setVisibility(View.GONE);
                        activity.emptyContainer.setVisibility(View.VISIBLE);
                        activity.emptyHint.setText("您尚未申领过健康卡");
                        activity.emptyHintBtn.setText("现在申领");
                        activity.emptyHintBtn.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View view) {
                                new GetCardTask(activity).execute();
                            }
                        });
                    } else {//实名认证信息，已申领，去后台申领后的卡片信息
                        new GetCardTask(activity).execute();
                    }
                }
            }
        }
    }

    /**
     * 获取健康卡详情
     */
    private static class GetCardTask extends AsyncTask<String, Void, ResultModel<JSONObject>> {

        /**
         * Weak reference for the same reason as in HasCardTask; the null check in onPostExecute
         * protects the UI calls.
         */
        private WeakReference<Activity> mWeakReference;

        public GetCardTask(Activity activity) {
            this.mWeakReference = new WeakReference<Activity>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CardManageJiangSuActivity activity = (CardManageJiangSuActivity) mWeakReference.get();
            activity.showLoadingDialog();
        }

        @Override
        protected ResultModel<JSONObject> doInBackground(String... params) {
            List<Object> parameters = new ArrayList<Object>();
            parameters.add(AppApplication.userInfoVo.mpiId);
            return HttpApi2.parserDataString(JSONObject.class, "*.jsonRequest", "pcn.healthCardService", "registerCard", parameters);
        }

        @Override
        protected void onPostExecute(ResultModel<JSONObject> result) {
            super.onPostExecute(result);
            CardManageJiangSuActivity activity = (CardManageJiangSuActivity) mWeakReference.get();
            if (activity != null) {
                activity.closeLoadingDialog();
                // Only statue 1 counts as success; any other value, or a null result, goes to the
                // failure branch below.
                if (result != null && result.statue == 1) {//成功
                    JSONObject jsonObject = result.data;
                    if (jsonObject != null) {
                        CardInfo cardInfo = new CardInfo();
                        // getString throws JSONException when a key is missing. Because imageCode
                        // is read first, a missing imageCode also skips virtualCardNum. The fields
                        // not read keep CardInfo's initial values, and setView still runs.
                        try {
                            cardInfo.setImageCode(jsonObject.getString("imageCode"));
                            cardInfo.setVirtualCardNum(jsonObject.getString("virtualCardNum"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        setView(activity, cardInfo);
                    } else {
                        // The call succeeded but returned no data, so the "no card information"
                        // hint is shown with the action button hidden.
                        activity.llCardInfo.setVisibility(View.GONE);
                        activity.emptyContainer.setVisibility(View.VISIBLE);
                        activity.emptyHint.setText("未获取到电子健康卡信息");
                        activity.emptyHintBtn.setVisibility(View.GONE);
                    }
                } else {
                    // Shows the server's message. When the result itself is null, setText(null)
                    // leaves the hint blank.
                    activity.llCardInfo.setVisibility(View.GONE);
                    activity.emptyContainer.setVisibility(View.VISIBLE);
                    activity.emptyHint.setText(result != null ? result.message : null);
                    activity.emptyHintBtn.setVisibility(View.GONE);
                }
            }
        }
    }
}
