/*
 * Builds the about page, which shows a fixed app name and the installed version and turns three
 * rows into links. onCreate sets the layout, then findView binds the action bar and views, and
 * initData fills the two text views. onClick branches on the clicked view's id and starts the
 * guide screen, FunctionActivity or UpdateExplainActivity, without waiting for a result.
 */
package com.dallavan.hcn.pub.activity.my.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tanklib.util.AppInfoUtil;
import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.activity.guide.GuideActivity;

/**
 * 类　　描　　述：关于我们
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {


	private TextView tv_app_name, tv_app_version; // 应用名称，应用版本号
	private LinearLayout ll_welcome, ll_funtion, ll_explain; // 欢迎界面，功能介绍，更新说明


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		// findView must run first, because initData writes to the text views it looks up; in the
		// reverse order both fields would still be null.
		findView();
		initData();
	}

	@Override
	public void findView() {
		findActionBar();
		actionBar.setTitle("关于我们");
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

		tv_app_name = (TextView) findViewById(R.id.tv_app_name);
		tv_app_version = (TextView) findViewById(R.id.tv_app_version);

		ll_welcome = (LinearLayout) findViewById(R.id.ll_welcome); // 欢迎界面
		ll_funtion = (LinearLayout) findViewById(R.id.ll_function); // 功能介绍
		ll_explain = (LinearLayout) findViewById(R.id.ll_explain); // 更新说明

		ll_welcome.setOnClickListener(this);
		ll_funtion.setOnClickListener(this);
		ll_explain.setOnClickListener(this);
	}

	private void initData() {
		tv_app_name.setText("健康姜堰");
		// The version name gets a "V" prefix, so "2.3.1" shows as "V2.3.1".
		tv_app_version.setText("V" + AppInfoUtil.getVersionName(baseContext));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_welcome: { // 欢迎界面
				Intent intent = new Intent(baseContext,GuideActivity.class);
				// The guide screen receives an int "flag" of 2, and GuideActivity decides what
				// that value means.
				intent.putExtra("flag",2);
				startActivity(intent);
				break;
			}
			case R.id.ll_function: { // 功能介绍
				Intent intentFunction = new Intent(this, FunctionActivity.class);
				startActivity(intentFunction);
				break;
			}
			case R.id.ll_explain: { // 更新说明
				Intent intentUpdate = new Intent(this, UpdateExplainActivity.class);
				startActivity(intentUpdate);
				break;
			}
		}
	}
}
