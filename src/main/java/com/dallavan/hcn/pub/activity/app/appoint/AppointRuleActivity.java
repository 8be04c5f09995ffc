/*
 * Shows the appointment rules for the organization id passed in the starting intent. On creation
 * GetDataTask asks the server for the rule text by orgId and a fixed string, then puts it in the
 * text view. When the "from" extra is "appointruleactivity", it also stores "showrule" = "yes" in
 * preferences after the text is shown.
 */
package com.dallavan.hcn.pub.activity.app.appoint;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.tanklib.TPreferences;
import com.app.tanklib.model.ResultModel;
import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.api.HttpApi;
import com.dallavan.hcn.pub.model.DeptModelVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约规则页面
 */
public class AppointRuleActivity extends BaseActivity {
	public String rule;//预约规则数据
	public String from;
	private TextView tv_rule;
	public GetDataTask getDataTask;
	private String orgId;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appoint_rule_tv);
		findView();
		initData();
	}

	@Override
	public void findView() {
		findActionBar();
		actionBar.setTitle("预约规则");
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
		tv_rule = (TextView) findViewById(R.id.tv_rule);
	}

	private void initData() {
		// Extras must be read before the task starts, because doInBackground reads the orgId field
		// on the background thread.
		orgId= getIntent().getStringExtra("orgId");
		from = getIntent().getStringExtra("from");
		getDataTask = new GetDataTask();
		getDataTask.execute() ;
	}
	
	//从网络上取得当前规则
	class GetDataTask extends AsyncTask<String,Void,ResultModel<String>>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog();
		}
		@Override
		protected ResultModel<String> doInBackground(String... params) {
			List<Object> httpArg = new ArrayList<Object>();
			// Argument order is orgId and then the fixed string, as getRegRule receives them.
			httpArg.add(orgId);
			httpArg.add("hcn.jiangyan");
			ResultModel<String> resultModel = HttpApi.parserData(DeptModelVo.class, "*.jsonRequest", "hcn.serviceOpen", "getRegRule", httpArg);
			return resultModel;
		}
		
		@Override
		protected void onPostExecute(ResultModel<String> result) {
			super.onPostExecute(result);
			closeLoadingDialog();
			// Text is set only when status is 1 and data is non-null; any other result leaves the
			// view unchanged after closing the dialog.
			if (result.statue==1) {
				if (result.data != null) {
					
					rule = result.data;
					tv_rule.setText(rule);
					// The preference is written only after rule text is actually shown, and only
					// when the screen was opened with that from value.
					if("appointruleactivity".equals(from)){//记录用户是否读过预约规则
						TPreferences.getInstance().setStringData("showrule","yes");
					}
				}
			} 
			 
		}
	}
}
