/*
 * Collects an ID number, name, bank card number and phone number, prefilling from the app-wide
 * user info, and sends them for real-name verification; a successful verification then triggers a
 * second request that registers a health card. A submit click checks the fields in order and
 * starts SubmitTask. SubmitTask's result handler starts GetCardTask only when the response status
 * is 1 and the returned code is "1". On a card result, GetCardTask broadcasts the change, sets the
 * shared authentication flag, opens the card management screen and closes this one. Both tasks
 * hold the activity through a WeakReference and skip all UI work once it is gone.
 */
package com.dallavan.hcn.pub.activity.accout;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.tanklib.model.ResultModel;
import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.AppApplication;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.aaa.activity.model.CardInfo;
import com.dallavan.hcn.pub.aaa.activity.model.CertificationResult;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.activity.my.appeal.AppealExplainActivity;
import com.dallavan.hcn.pub.activity.my.card.real.CardManageJiangSuActivity;
import com.dallavan.hcn.pub.api.HttpApi2;
import com.dallavan.hcn.pub.model.my.UserInfoVo;
import com.dallavan.hcn.pub.util.ToastSingle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 银联认证
 */
public class UnionPayCertificationActivity extends BaseActivity {

	private EditText etIdCard;//身份证号
	private EditText etName;//姓名
	private EditText etBankCard;//银行卡号
	private EditText etPhoneNum;//手机号码
	private TextView submitCertification;//提交认证
	private TextView appealBtn;// 申诉

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order findView, setData, initComponent matters, because the last two use the view
		// fields that findView assigns.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_union_pay_certification);
		findView();
		setData();
		initComponent();
	}

	@Override
	public void findView() {
		findActionBar();
		actionBar.setTitle("银联认证");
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

		etIdCard = (EditText) findViewById(R.id.et_idCard);
		etName = (EditText) findViewById(R.id.et_name);
		etBankCard = (EditText) findViewById(R.id.et_bank_card);
		etPhoneNum = (EditText) findViewById(R.id.et_phone_num);
		submitCertification = (TextView) findViewById(R.id.submit_certification);
		appealBtn = (TextView) findViewById(R.id.appeal_btn);
	}

	private void setData() {
		// When the stored certificate source is "01", the ID number is filled in and locked (no
		// focus and no background), so the stored number is what gets submitted; name and phone
		// are prefilled but stay editable.
		UserInfoVo user = AppApplication.userInfoVo;
		if ("01".equals(user.certificate.source)) {
			etIdCard.setText(user.certificate.certificateNo);
			etIdCard.setFocusable(false);
			etIdCard.setFocusableInTouchMode(false);
			etIdCard.setBackgroundDrawable(null);
		}
		etName.setText(user.personName);
		etPhoneNum.setText(user.phoneNo);
	}

	private void initComponent() {
		submitCertification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Values are trimmed, so input made only of spaces counts as empty.
				String idCard = etIdCard.getText().toString().trim();
				String name = etName.getText().toString().trim();
				String bankCard = etBankCard.getText().toString().trim();
				String phoneNum = etPhoneNum.getText().toString().trim();

				// Checks run in a fixed order and only the first missing field is reported, so
				// nothing is sent until all four are filled.
				if (TextUtils.isEmpty(idCard)) {
					ToastSingle.showToast(UnionPayCertificationActivity.this,
							"身份证号码未填");
				} else if (TextUtils.isEmpty(name)) {
					ToastSingle.showToast(UnionPayCertificationActivity.this,
							"姓名未填");
				} else if (TextUtils.isEmpty(bankCard)) {
					ToastSingle.showToast(UnionPayCertificationActivity.this,
							"银行卡号未填");
				} else if (TextUtils.isEmpty(phoneNum)) {
					ToastSingle.showToast(UnionPayCertificationActivity.this,
							"手机号码未填");
				} else {
					// Argument order is idCard, bankCard, name, phoneNum; doInBackground reads
					// them by index, so both places must change together.
					new SubmitTask(UnionPayCertificationActivity.this)
							.execute(idCard, bankCard, name, phoneNum);
				}
			}
		});
		appealBtn.setOnClickListener(new View.OnClickListener() {// 申诉
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(UnionPayCertificationActivity.this,
								AppealExplainActivity.class);
						startActivity(intent);
					}
				});
	}

	private class SubmitTask extends AsyncTask<String, Void, ResultModel<CertificationResult>> {
		private WeakReference<Activity> mWeakReference;

		public SubmitTask(Activity activity) {
			mWeakReference = new WeakReference<Activity>(activity);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UnionPayCertificationActivity activity = (UnionPayCertificationActivity) mWeakReference.get();
			activity.showLoadingDialog();
		}

		@Override
		protected ResultModel<CertificationResult> doInBackground(String... params) {
			List<Object> httpArg = new ArrayList<Object>();
			Map<String, String> map = new HashMap<String, String>();
			// Index mapping: params[1] bank card goes to accNo, params[0] ID number to certifId,
			// params[2] name to customerNm, params[3] phone to phoneNo.
			map.put("accNo", params[1]);// 卡号
			map.put("certifId", params[0]);// 证件号
			map.put("customerNm", params[2]);// 姓名
			map.put("phoneNo", params[3]);// 预留手机号
			httpArg.add(map);
			// The whole map is sent as the single argument of realNameAuthentication.
			ResultModel<CertificationResult> rm = HttpApi2.parserData(CertificationResult.class,
					"*.jsonRequest", "pcn.unionPayService", "realNameAuthentication", httpArg);
			return rm;
		}

		@Override
		protected void onPostExecute(ResultModel<CertificationResult> result) {
			super.onPostExecute(result);
			UnionPayCertificationActivity activity = (UnionPayCertificationActivity) mWeakReference.get();
			// The activity may already have been collected by the time the request returns, in
			// which case the result is dropped.
			if (activity != null) {
				activity.closeLoadingDialog();
				// Outcomes: a null result or status other than 1 gives a generic failure toast;
				// status 1 with code "1" starts card registration; status 1 with another code
				// shows the server message; status 1 with null data closes the dialog and shows
				// nothing.
				if (result != null && result.statue == 1) {
					if (result.data != null) {
						if (result.data.getCode().equals("1")) {
							new GetCardTask(activity).execute();//认证成功则去申领
						} else {
							ToastSingle.showToast(activity,result.message);
						}
					}
				} else {
					ToastSingle.showToast(activity, "认证失败");
				}
			}
		}
	}

	/**
	 * 申领健康卡
	 */
	private static class GetCardTask extends AsyncTask<String, Void, ResultModel<CardInfo>> {
		private WeakReference<Activity> mWeakReference;

		/**
		 * Only a weak reference is kept, so a pending registration does not keep a finished
		 * activity alive.
		 */
		public GetCardTask(Activity activity) {
			mWeakReference = new WeakReference<Activity>(activity);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UnionPayCertificationActivity activity = (UnionPayCertificationActivity) mWeakReference.get();
			activity.showLoadingDialog();
		}

		@Override
		protected ResultModel<CardInfo> doInBackground(String... params) {
			List<Object> httpArg = new ArrayList<Object>();
			// The only argument is the user's mpiId from app-wide user info, sent through
			// parserDataString rather than the map form used for verification.
			httpArg.add(AppApplication.userInfoVo.mpiId);
			ResultModel<CardInfo> rm = HttpApi2.parserDataString(
					CardInfo.class, "*.jsonRequest", "pcn.healthCardService",
					"registerCard", httpArg);
			return rm;
		}

		@Override
		protected void onPostExecute(ResultModel<CardInfo> result) {
			super.onPostExecute(result);
			UnionPayCertificationActivity activity = (UnionPayCertificationActivity) mWeakReference.get();
			if (activity != null) {
				activity.closeLoadingDialog();
				// A card is counted as registered only when status is 1 and data is non-null; a
				// non-null result with another status shows the server message, and a null result
				// shows nothing.
				if (result != null && result.statue == 1) {
					CardInfo cardInfo = result.data;
					if (cardInfo != null) {
						ToastSingle.showToast(activity, "认证成功");
						Log.i("registerCard", "申领健康卡成功");
						//广播认证状态
						Intent intent = new Intent();
						// Other components listening for this action can refresh their
						// verification state.
						intent.setAction("com.dallavan.mhealthp.my.auth");
						activity.sendBroadcast(intent);
						AppApplication.propertiesVo.authentication = true;// 更新认证状态
						Intent intentCard = new Intent(activity, CardManageJiangSuActivity.class);
						// The flag was set to true just above, so this path always puts true into
						// certification_tag.
						if (AppApplication.propertiesVo.authentication) {
							intentCard.putExtra("certification_tag", true);
						} else {
							intentCard.putExtra("certification_tag", false);
						}
						activity.startActivity(intentCard);
						// Finishing removes the form, so going back from card management does not
						// return to it.
						activity.finish();
					}
				} else if (result != null) {
					ToastSingle.showToast(activity, result.message);
				}
			}
		}
	}

}
