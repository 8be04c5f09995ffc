/*
 * Verifies the signed-in phone number with an SMS code, then opens a report page or routes the
 * user by real-name verification state. Tapping the fetch button sends a code request for
 * AppApplication.phone. On success a 60-second countdown keeps the button disabled; a failure or
 * the end of the countdown restores it through resetCheckcard. Tapping login sends the phone and a
 * six-character code for validation. Once the code is accepted, a stored real-name record whose
 * verifyState is "1" opens the page chosen by the "mflag" extra; otherwise CheckNumTask queries
 * the state and picks the next page.
 */
package com.dallavan.hcn.pub.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tanklib.model.NullModel;
import com.app.tanklib.model.ResultModel;
import com.app.tanklib.util.AsyncTaskUtil;
import com.app.tanklib.util.StringUtil;
import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.AppApplication;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.app.report.ReportActivity2;
import com.dallavan.hcn.pub.activity.app.report.ExameActivity;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.activity.my.healthRecords.CheckShenfenActivity;
import com.dallavan.hcn.pub.activity.my.info.MyInfoActivity;
import com.dallavan.hcn.pub.api.HttpApi;
import com.dallavan.hcn.pub.model.HosVo;
import com.dallavan.hcn.pub.model.IdentifyingCodeVo;
import com.dallavan.hcn.pub.model.my.AuthenticationQueryVo;
import com.dallavan.hcn.pub.util.CommonUtil;
import com.dallavan.hcn.pub.util.ToastSingle;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 验证登录页面
 *
 */
public class AuthActivity extends BaseActivity{

	/**
	 * Holds the real-name query started after a code is accepted when no stored record has
	 * verifyState "1".
	 */
	CheckNumTask checkNumTask;

	/** 获取验证码 */
	private TextView tv_checkcard;

	/** 输入验证码 */
	private EditText et_checkcard;

	/** 倒计时控件 */
	private CountDownTimer countDownTimer;

	private TextView tv_login;
	/** 获取验证码 */
	private CheckTask checkTask;
	private TextView tv_phone;
	/** 验证验证码 */
	private IdentifyNumTask identifyNumTask;

	/**
	 * The "-1" defaults are replaced in findView by the intent extras; getStringExtra returns null
	 * when an extra is absent.
	 */
	private String mflag = "-1";
	HosVo hosVo;
	private String flag = "-1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_new);
		findView();
		setClick();
	}

	@Override
	public void findView(){
		mflag = this.getIntent().getStringExtra("mflag");
		hosVo = (HosVo) this.getIntent().getSerializableExtra("vo");
		flag = this.getIntent().getStringExtra("flag");

		tv_phone = (TextView)findViewById(R.id.tv_phone);
		tv_checkcard = (TextView) findViewById(R.id.tv_checkcard);
		et_checkcard = (EditText) findViewById(R.id.et_checkcard);
		tv_login = (TextView) findViewById(R.id.tv_login);
		// 设置软键盘的显示模式, 进入页面时始终隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// The number shown comes from the shared AppApplication.phone, not from input on this
		// page, and the same value is sent in both SMS requests.
		tv_phone.setText(CommonUtil.getPhoneStr(AppApplication.phone));

		findActionBar();
		actionBar.setTitle("验证登陆");
		actionBar.setBackAction(new BsoftActionBar.Action() {
			@Override
			public int getDrawable() {
				return R.drawable.btn_back;
			}

			@Override
			public void performAction(View view) {
				finish();
			}
		});

	}

	public void setClick(){
		// Runs for 60 seconds with a 1 ms tick interval, so the label is rewritten as often as the
		// main thread delivers ticks.
		countDownTimer = new CountDownTimer(60 * 1000, 1) {
			@Override
			public void onTick(long millisUntilFinished) {
				// The 15 ms added before integer division shifts the shown second slightly. For
				// example, 59990 ms left gives (59990 + 15) / 1000 = 60, shown as "(60秒)".
				tv_checkcard.setText("(" + (millisUntilFinished + 15) / 1000 + "秒)");
			}

			@Override
			public void onFinish() {
				resetCheckcard();
			}
		};

		/**获取验证码*/
		tv_checkcard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both checks run on the shared phone value; only a non-empty number that passes
				// StringUtil.isMobilPhoneNumber starts a request.
				if(StringUtil.isEmpty(AppApplication.phone)){
					Toast.makeText(AuthActivity.this, "手机号不能为空，请输入", Toast.LENGTH_SHORT).show();
				}else if(!StringUtil.isMobilPhoneNumber(AppApplication.phone)){
					Toast.makeText(AuthActivity.this, "手机号不符合规则，请重新输入", Toast.LENGTH_SHORT).show();
				}else{
					checkTask = new CheckTask();
					checkTask.execute(AppApplication.phone);
				}
			}
		});

		/** 验证验证码 */
		tv_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String checkNum = et_checkcard.getText().toString().trim();
				if (TextUtils.isEmpty(checkNum)) {
					ToastSingle.showToast(AuthActivity.this, "请输入验证码");
				} else if (checkNum.length() != 6) {
					ToastSingle.showToast(AuthActivity.this, "验证码格式错误");
				} else {
					identifyNumTask = new IdentifyNumTask();
					identifyNumTask.execute(AppApplication.phone, checkNum);
				}
			}
		});
	}


	/** 打开目标页面 */
	private void openIntent(String idString, Class clazz, Intent intent) {
		// 打开指定页面
		if (!TextUtils.isEmpty(idString)){
			// Records an analytics event with the Umeng agent only when an event id is given.
			MobclickAgent.onEvent(baseContext, idString);
		}
		Intent intentS;
		if (intent == null)
			intentS = new Intent(this, clazz);
		else
			intentS = intent;
		// The "type" extra is added to every intent, including a caller-supplied one, so target
		// pages always receive AppApplication.isArea.
		intentS.putExtra("type", AppApplication.isArea);
		startActivity(intentS);
	}

	/** 重置获取验证码按钮 */
	private void resetCheckcard() {
		// Cancelling first stops a running countdown from overwriting the restored label on its
		// next tick.
		if (countDownTimer != null)
			countDownTimer.cancel();
		tv_checkcard.setText("获取验证码");
		tv_checkcard.setEnabled(true);
		tv_checkcard.setBackgroundResource(R.drawable.btn_yellow);
	}



	// ============================ 异步任务查询 ====================================
	/** 获取验证码 */
	class CheckTask extends AsyncTask<String,Object, ResultModel<NullModel>> {

		@SuppressWarnings("unchecked")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The button stays disabled from here until resetCheckcard runs. On success that
			// happens only when the countdown finishes, which blocks repeated requests for 60
			// seconds.
			tv_checkcard.setBackgroundResource(R.drawable.yellow_corners_p);
			tv_checkcard.setEnabled(false);
			tv_checkcard.setText("获取中...");
		}

		@Override
		protected ResultModel<NullModel> doInBackground(String... params) {
			List<Object> list = new ArrayList<Object>();
			// The request sends four positional arguments in this order: two fixed strings, the
			// phone number, and "pwd".
			list.add("hcn.jiangyan");
			list.add("patient");
			list.add(params[0]);
			list.add("pwd");
			return HttpApi.parserData(NullModel.class, "*.jsonRequest", "hcn.smsService", "getIdentifyingCode", list);
		}

		@Override
		protected void onPostExecute(ResultModel<NullModel> result) {
			if (result != null) {
				// A statue of 1 means success. Any other statue shows the server's message, and a
				// null result means the request produced nothing parseable; both re-enable the
				// button.
				if (result.statue == 1) {
					countDownTimer.start();
					Toast.makeText(AuthActivity.this, "已成功发送短信", Toast.LENGTH_SHORT).show();
				} else {
					result.showToast(AuthActivity.this);
					resetCheckcard();
				}
			} else {
				Toast.makeText(AuthActivity.this, "请检查你的手机号", Toast.LENGTH_SHORT).show();
				resetCheckcard();
			}

		}
	}

	/** 验证验证码 */
	class IdentifyNumTask extends AsyncTask<String, Object, ResultModel<IdentifyingCodeVo>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading dialog is skipped if the page is already closing. closeLoadingDialog
			// still runs in onPostExecute.
			if (!isFinishing())
				showLoadingDialog();
		}

		@Override
		protected ResultModel<IdentifyingCodeVo> doInBackground(String... params) {
			List<Object> list = new ArrayList<Object>();
			list.add(params[0]);
			list.add(params[1]);
			return HttpApi.parserData(IdentifyingCodeVo.class, "*.jsonRequest", "hcn.smsService",
					"validateCode", list);
		}

		@Override
		protected void onPostExecute(ResultModel<IdentifyingCodeVo> result) {
			closeLoadingDialog();
			if (result != null) {
				if (result.statue == 1) {
					// Reads the real-name record cached in the shared properties; a stored
					// verifyState of "1" skips the network query.
					AuthenticationQueryVo vos = AppApplication.propertiesVo.authenticationQueryVo;
					if(vos!=null&&vos.verifyState.equals("1")){

						if (AppApplication.propertiesVo!=null){
							AppApplication.propertiesVo.authentication = true;
						}
						// "first" opens ReportActivity2 and logs the "reportQuery" event. "second"
						// opens ExameActivity with a new empty HosVo and flag "0". Any other value
						// opens nothing.
						if(mflag.equals("first"))
							openIntent("reportQuery", ReportActivity2.class, null);
						else if(mflag.equals("second")){
							Intent intent = new Intent(baseContext, ExameActivity.class);
							HosVo hosVo = new HosVo();
							intent.putExtra("vo", hosVo);
							intent.putExtra("flag", "0");
							startActivity(intent);
						}
					}else{
						checkNumTask = new CheckNumTask();
						checkNumTask.execute(AppApplication.userInfoVo.mpiId);
					}
					// The page closes in both branches once the code is accepted, so results of
					// the real-name query started above arrive after it has closed.
					finish();
				} else {
					result.showToast(AuthActivity.this);
				}
			} else {
				ToastSingle.showToast(AuthActivity.this, "操作失败");
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the countdown and tasks keeps their callbacks from updating this page's views
		// after destruction.
		if (countDownTimer != null)
			countDownTimer.cancel();
		AsyncTaskUtil.cancelTask(checkTask);
		AsyncTaskUtil.cancelTask(identifyNumTask);
	}


	/** 查询实名认证状态 */
	class CheckNumTask extends AsyncTask<String,Object, ResultModel<AuthenticationQueryVo>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ResultModel<AuthenticationQueryVo> doInBackground(String... params) {
			List<Object> list = new ArrayList<Object>();
			list.add(params[0]);
			return HttpApi.parserData(AuthenticationQueryVo.class, "*.jsonRequest", "hcn.realNameVerifyService",
					"verifyInfoQuery", list);
		}

		/**
		 * A null result does nothing at all.
		 */
		@Override
		protected void onPostExecute(ResultModel<AuthenticationQueryVo> result) {
			// A non-success result shows its message and opens nothing.
			if (result != null && result.statue == 1) {
				if (result.data != null) {
					if (AppApplication.propertiesVo != null) {
						// The fresh record replaces the cached one, so a later login on this page
						// can use it to skip this query.
						AppApplication.propertiesVo.authenticationQueryVo = result.data;
						AuthenticationQueryVo vo = result.data;
						if (vo == null) {
							Toast.makeText(baseContext, "您尚未实名认证,请在完善信息页面完成实名认证", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(baseContext,MyInfoActivity.class);
							startActivity(intent);
						} else {
							// State "0" only shows a pending-review message. "1" marks the user
							// authenticated and opens CheckShenfenActivity. "2" sends the user to
							// MyInfoActivity to resubmit. Other states open nothing.
							if (vo.verifyState.equals("0")) {
								Toast.makeText(baseContext, "您的实名认证正在审核中,请审核通过后再查看", Toast.LENGTH_SHORT).show();
							} else if (vo.verifyState.equals("1")) {
								if (AppApplication.propertiesVo != null) {
									AppApplication.propertiesVo.authentication = true;
								}
								Intent intentF = new Intent(baseContext, CheckShenfenActivity.class);
								startActivity(intentF);
							} else if (vo.verifyState.equals("2")) {
								Toast.makeText(baseContext, "您的实名认证认证失败，请去完善信息再次完成认证", Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(baseContext, MyInfoActivity.class);
								startActivity(intent);
							}
						}
					}
				} else {
					// Success without data is treated as no verification on file and sends the
					// user to MyInfoActivity.
					Toast.makeText(baseContext, "您尚未实名认证,请在完善信息页面完成实名认证", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(baseContext, MyInfoActivity.class);
					startActivity(intent);
				}

			} else if (result != null) {
				result.showToast(baseContext);
			}
		}
	}

}
