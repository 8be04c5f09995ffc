package com.dallavan.hcn.pub.activity.app.report;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * Stands in for the report list screen, which this code only starts by an Intent.
 */
public class ReportActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
