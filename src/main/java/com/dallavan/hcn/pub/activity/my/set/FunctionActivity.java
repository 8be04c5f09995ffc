/*
 * Shows the function introduction as one block of text fetched from the server. onCreate binds the
 * action bar and the text view, then starts FunctionExplainTask. The task shows a loading dialog
 * and requests the text on a background thread. Back on the UI thread it closes the dialog and
 * shows either the text or a toast. The task is kept in a field so that onDestroy can pass it to
 * AsyncTaskUtil.cancelTask.
 */
package com.dallavan.hcn.pub.activity.my.set;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tanklib.model.ResultModel;
import com.app.tanklib.util.AsyncTaskUtil;
import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.api.HttpApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 类　　描　　述：功能介绍
 */
public class FunctionActivity extends BaseActivity {


	private TextView tv_textview;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_explain);

		findView();
		// initID has to run before initData, because onPostExecute writes to tv_textview.
		initID();
		initData();
	}

	@Override
	public void findView() {
		findActionBar();
		actionBar.setTitle("功能介绍");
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
	}

	private void initID() {
		tv_textview = (TextView) findViewById(R.id.tv_textview);
	}

	private void initData() {
		functionExplainTask = new FunctionExplainTask();
		functionExplainTask.execute();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AsyncTaskUtil.cancelTask(functionExplainTask);
	}

	/**
	 * 功能介绍
	 */
	private FunctionExplainTask functionExplainTask;

	class FunctionExplainTask extends AsyncTask<Void, Void, ResultModel<String>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog();
		}

		@Override
		protected ResultModel<String> doInBackground(Void... params) {
			List<Object> list = new ArrayList<Object>();
			list.add("hcn.jiangyan.patient_android");
			// The one-element list is the argument list for getProductTenantByTenantPCode on
			// hcn.tenantProductsService, and the reply is parsed as a String.
			return HttpApi.parserData(String.class, "*.jsonRequest", "hcn.tenantProductsService", "getProductTenantByTenantPCode", list);
		}

		@Override
		protected void onPostExecute(ResultModel<String> result) {
			super.onPostExecute(result);
			closeLoadingDialog();
			// Only statue 1 with non-null data is displayed; any other status, or a null body,
			// shows the toast instead.
			if (result.statue == 1 && result.data != null) {
				tv_textview.setText(result.data);
			} else {
				Toast.makeText(FunctionActivity.this, "暂无功能介绍说明", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
