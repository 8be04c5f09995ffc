/*
 * Reports a physical health card lost, or releases that report, after the user confirms with an
 * SMS code. The OperateCardInfoVo passed as extra "vo" drives the screen: optType "1" selects the
 * loss title and any other value the release title, and the same object is sent with the submit
 * request. Tapping tv_checkcard runs CheckTask to send a code to the prefilled phone and starts a
 * 60 second countdown; btn_sure checks the fields and runs SubmitTask. A success with retCode
 * "0000" broadcasts a card list refresh and closes the screen. onDestroy stops the timer and
 * cancels both tasks.
 */
package com.dallavan.hcn.pub.activity.my.card.real;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tanklib.model.NullModel;
import com.app.tanklib.model.ResultModel;
import com.app.tanklib.util.AsyncTaskUtil;
import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.api.HttpApi;
import com.dallavan.hcn.pub.model.my.card.CardLostReturnVo;
import com.dallavan.hcn.pub.model.my.card.OperateCardInfoVo;

import java.util.ArrayList;
import java.util.List;

public class CardLostReleaseActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText et_card;
	private EditText et_code;
	private EditText et_phone;

	private TextView tv_checkcard;
	private Button btn_sure;
	private CountDownTimer countDownTimer;

	/**
	 * Set from the intent in findView and reused as the third parameter of SubmitTask.
	 */
	public OperateCardInfoVo operateCardInfoVo;

	public CheckTask checkTask;
	public SubmitTask submitTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_lost_release);
		findView();
	}

	/**
	 * 根据控件的id设置属性，内容等。显示数据
	 */
	@Override
	public void findView() {
		findActionBar();
		operateCardInfoVo = (OperateCardInfoVo) getIntent().getSerializableExtra("vo");
		if(operateCardInfoVo.optType.equals("1")){
			actionBar.setTitle("实体卡挂失");
		} else {
			actionBar.setTitle("实体卡解挂");
		}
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

		et_card = (EditText) findViewById(R.id.et_card);
		et_code = (EditText) findViewById(R.id.et_code);
		et_phone = (EditText) findViewById(R.id.et_phone);
		tv_checkcard = (TextView) findViewById(R.id.tv_checkcard);
		btn_sure = (Button) findViewById(R.id.btn_sure);

		et_card.setText(operateCardInfoVo.icCardId);
		et_phone.setText(application.userInfoVo.phoneNo);
		// Card and phone come from the card record and the user profile and cannot be edited, so
		// the empty checks in onClick only catch missing stored values.
		et_card.setEnabled(false);
		et_phone.setEnabled(false);

		tv_checkcard.setOnClickListener(this);
		btn_sure.setOnClickListener(this);

		// Counts down 60000 ms with a 1 ms tick interval. The label shows (millisUntilFinished +
		// 15) / 1000 seconds, e.g. 59990 ms gives 60 and 999 ms gives 1, and onFinish restores the
		// button.
		countDownTimer = new CountDownTimer(60000, 1) {
			@Override
			public void onTick(long millisUntilFinished) {
				tv_checkcard.setText("("
						+ ((millisUntilFinished + 15) / 1000) + "秒)");
			}

			@Override
			public void onFinish() {
				resetCheckcard();
			}
		};
		et_code.requestFocus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_checkcard:
				// 获取验证码
				if (!et_phone.getText().toString().equals("")) {
					// A new task is made for each tap; onPreExecute disables the button, so no
					// second request starts until the button is reset.
					checkTask = new CheckTask();
					checkTask.execute(et_phone.getText().toString());
				} else {
					Toast.makeText(baseContext, "请输入手机号", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btn_sure:
				// Checks card, then phone, then code, and stops at the first empty field with that
				// field's message.
				if(!et_card.getText().toString().equals("")) {
					if (!et_phone.getText().toString().equals("")) {
						if (!et_code.getText().toString().equals("")) {
							// 挂失或解挂
							submitTask = new SubmitTask();
							submitTask.execute(et_phone.getText().toString(), et_code.getText().toString());
						}else {
							Toast.makeText(baseContext, "请输入验证码", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(baseContext, "请输入手机号", Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(baseContext, "请输入实体卡号", Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
		}

	}

	/**
	 * Returns the code button to its idle label, enabled state and yellow background. It runs when
	 * the countdown ends and when sending fails, and it cancels the timer first so a running
	 * countdown cannot overwrite the label.
	 */
	private void resetCheckcard() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		tv_checkcard.setText("获取验证码");
		tv_checkcard.setEnabled(true);
		tv_checkcard.setBackgroundResource(R.drawable.btn_yellow);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelled so onTick does not keep updating tv_checkcard after the screen is gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		AsyncTaskUtil.cancelTask(checkTask);
		AsyncTaskUtil.cancelTask(submitTask);
	}

	class CheckTask extends AsyncTask<String, Object, ResultModel<NullModel>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The button stays locked with a busy label until the countdown finishes or
			// resetCheckcard runs after a failure.
			tv_checkcard.setBackgroundResource(R.drawable.yellow_corners_p);
			tv_checkcard.setEnabled(false);
			tv_checkcard.setText("获取中...");
		}

		@Override
		protected ResultModel<NullModel> doInBackground(String... params) {
			List<Object> list = new ArrayList<Object>();
			list.add("hcn.jiangyan");// 地区编码
			list.add("patient");// 健康端类型
			list.add(params[0]);// 要发送的接收方 手机号码
			list.add("getCode");// 短信验证码类型
			return HttpApi.parserData(NullModel.class, "*.jsonRequest", "hcn.smsService", "getIdentifyingCode", list);
		}

		@Override
		protected void onPostExecute(ResultModel<NullModel> result) {
			// A null result is reported as a phone number problem and a statue other than 1 shows
			// the server message; in both cases the button is unlocked again.
			if (result != null) {
				if (result.statue == 1) {
					countDownTimer.start();
					Toast.makeText(baseContext, "已成功发送短信", Toast.LENGTH_SHORT).show();
				} else {
					result.showToast(baseContext);
					resetCheckcard();
				}
			} else {
				Toast.makeText(baseContext, "请检查你的手机号", Toast.LENGTH_SHORT).show();
				resetCheckcard();
			}
		}
	}

	class SubmitTask extends AsyncTask<String,Void,ResultModel<CardLostReturnVo>>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog();
		}

		@Override
		protected ResultModel<CardLostReturnVo> doInBackground(String... params) {
			List<Object> list = new ArrayList<>();
			// Parameters go in the order phone, SMS code, card record; the same healthCardLoss
			// call is used for both titles, and only the record's optType differs.
			list.add(params[0]);
			list.add(params[1]);
			list.add(operateCardInfoVo);
			return HttpApi.parserData(CardLostReturnVo.class,"*.jsonRequest", "hcn.healthpaycardService","healthCardLoss",list);
		}

		@Override
		protected void onPostExecute(ResultModel<CardLostReturnVo> resultModel) {
			super.onPostExecute(resultModel);
			closeLoadingDialog();
			if (resultModel.statue==1){
				if(resultModel.data!=null){
					// Only retCode "0000" counts as done; other codes show the server's errmsg and
					// keep the screen open for another try.
					if(resultModel.data.retCode.equals("0000")){
						if(operateCardInfoVo.optType.equals("1")) {
							Toast.makeText(baseContext, "挂失成功", Toast.LENGTH_SHORT).show();
						} else if(operateCardInfoVo.optType.equals("2")){
							Toast.makeText(baseContext, "解挂成功", Toast.LENGTH_SHORT).show();
						}
						Intent intent=new Intent();
						// Lets any receiver registered for this action reload its card list after
						// the change.
						intent.setAction("com.dallavan.mhealthp.my.cardlist");
						sendBroadcast(intent);
						finish();
					}
					else{
						Toast.makeText(baseContext, resultModel.data.errmsg, Toast.LENGTH_SHORT).show();
					}
				}
			}else{
				resultModel.showToast(baseContext);
			}
		}
	}
}
