package com.dallavan.hcn.pub.activity.app.report;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * The report list screen: this code only starts it by an Intent, so it is a plain registered screen.
 */
public class ReportActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
