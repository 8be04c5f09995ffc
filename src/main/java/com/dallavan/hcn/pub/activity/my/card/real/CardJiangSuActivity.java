/*
 * Shows the signed-in user's health card as a QR code and a barcode, or starts a card application
 * when no card is found. findView hides the card panel and runs CardInfoTask. A non-empty result
 * fills the panel through setView, while an empty or failed result runs CardApplyTask, which opens
 * CardApplyWebViewActivity on the returned URL. A RefreshCardEvent clears the apply flag and
 * queries again, so a second miss shows a toast and closes the screen instead of applying again.
 * The screen registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.dallavan.hcn.pub.activity.my.card.real;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.tanklib.model.ResultModel;
import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.api.HttpApi2;
import com.dallavan.hcn.pub.model.event.RefreshCardEvent;
import com.dallavan.hcn.pub.util.GenerateBarcodes;
import com.dallavan.hcn.pub.util.ToastSingle;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardJiangSuActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout llCardInfo;
    TextView tvName;
    TextView tvSex;
    TextView tvIdNum;

    ImageView ivTwoCode;
    ImageView ivBarCode;

    TextView tvIdNumBottom;
    /**
     * Starts true so the first failed lookup leads to an application; refresh sets it false so a
     * later miss ends the screen instead of applying again.
     */
    boolean apply = true;    // 是否为申请卡

    CardInfoTask cardInfoTask;
    CardApplyTask cardApplyTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_jiangsu);
        // Registered before the first lookup so a RefreshCardEvent posted while the screen lives
        // reaches refresh; onDestroy removes the registration.
        EventBus.getDefault().register(this);
        findView();
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle(getResources()
                .getString(R.string.health_card_name));
        actionBar.setBackAction(new BsoftActionBar.Action() {

            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }
        });
        llCardInfo = (LinearLayout) findViewById(R.id.llCardInfo);
        tvName = (TextView) findViewById(R.id.tvName);
        tvSex = (TextView) findViewById(R.id.tvSex);
        tvIdNum = (TextView) findViewById(R.id.tvIdNum);
        ivTwoCode = (ImageView) findViewById(R.id.ivTwoCode);
        ivBarCode = (ImageView) findViewById(R.id.ivBarCode);
        tvIdNumBottom = (TextView) findViewById(R.id.tvIdNumBottom);

        // Kept hidden until CardInfoTask returns card data, so the panel is not shown while the
        // lookup runs.
        llCardInfo.setVisibility(View.GONE);
        cardInfoTask = new CardInfoTask();
        cardInfoTask.execute();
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
     * Encodes data as a square QR code and as a fixed 3000 by 100 barcode, prints data under the
     * codes, and fills name, sex and certificate number from application.userInfoVo.
     */
    private void setView(final String data) {
        // The sizing runs inside post so it happens after layout; before the view is laid out,
        // getWidth returns 0.
        ivTwoCode.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivTwoCode.getLayoutParams();
                // Height is set to the width to keep the QR area square, e.g. a 600 px wide view
                // becomes 600 by 600.
                lp.height = ivTwoCode.getWidth();
                ivTwoCode.setLayoutParams(lp);
                ivTwoCode.setImageBitmap(GenerateBarcodes.createQRImage(data,
                        ivTwoCode.getWidth(), ivTwoCode.getHeight(), null));
                ivBarCode.setImageBitmap(GenerateBarcodes.creatBarcode(baseContext,
                        data, 3000, 100, false));
            }
        });
        tvName.setText(application.userInfoVo.personName);
        tvSex.setText(application.userInfoVo.getSexValue());
        tvIdNum.setText(application.userInfoVo.certificate.certificateNo);
        tvIdNumBottom.setText(data);
    }

    /**
     * Delivered on the main thread because AsyncTask.execute must be called there, and
     * onPreExecute touches the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshCardEvent event) {
        apply = false;
        cardInfoTask = new CardInfoTask();
        cardInfoTask.execute();
    }

    // # 卡信息
    class CardInfoTask extends AsyncTask<Void, Void, ResultModel<String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        protected ResultModel<String> doInBackground(Void... arg0) {
            List<Object> list = new ArrayList<>();
            list.add(application.userInfoVo.mpiId);
            // Sends the user's mpiId to healthCardService.cardInfo; the returned string is what
            // setView encodes and prints.
            return HttpApi2.parserDataString(String.class, "*.jsonRequest", "pcn.healthCardService", "cardInfo", list);
        }

        @Override
        protected void onPostExecute(ResultModel<String> result) {
            // Success needs both statue 1 and non-empty data, so a success with empty data is
            // handled like a missing card.
            if (result.statue == 1 && !TextUtils.isEmpty(result.data)) {
                llCardInfo.setVisibility(View.VISIBLE);
                setView(result.data);
            } else {
                // The first miss applies for a card; a miss after a refresh means the card is
                // still not there, so the user is told and the screen closes.
                if (apply) {
                    cardApplyTask = new CardApplyTask();
                    cardApplyTask.execute();
                } else {
                    ToastSingle.showToast(baseContext, "暂无卡信息");
                    finish();
                }
                llCardInfo.setVisibility(View.GONE);
            }
            closeLoadingDialog();
        }
    }

    // # 申请卡
    class CardApplyTask extends AsyncTask<Void, Void, ResultModel<String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        protected ResultModel<String> doInBackground(Void... arg0) {
            List<Object> list = new ArrayList<>();
            list.add(application.userInfoVo.mpiId);
            // Same request shape as cardInfo but calling apply; the returned data is used as the
            // page URL.
            return HttpApi2.parserDataString(String.class, "*.jsonRequest", "pcn.healthCardService", "apply", list);
        }

        @Override
        protected void onPostExecute(ResultModel<String> result) {
            // Any other outcome only closes the dialog, leaving the panel hidden and showing no
            // message.
            if (result.statue == 1 && !TextUtils.isEmpty(result.data)) {
                Intent intent = new Intent(baseContext, CardApplyWebViewActivity.class);
                intent.putExtra("title", "申请居民健康卡");
                intent.putExtra("url", result.data);
                baseContext.startActivity(intent);
            }
            closeLoadingDialog();
        }
    }
}
