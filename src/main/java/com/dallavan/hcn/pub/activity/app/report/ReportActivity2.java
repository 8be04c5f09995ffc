package com.dallavan.hcn.pub.activity.app.report;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * Stands in for the report query screen, which this code only starts by an Intent.
 */
public class ReportActivity2 extends BaseActivity {

	@Override
	public void findView() {
	}
}
