package com.dallavan.hcn.pub.activity.app.report;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * The report query screen: this code only starts it by an Intent, so it is a plain registered screen.
 */
public class ReportActivity2 extends BaseActivity {

	@Override
	public void findView() {
	}
}
