package com.dallavan.hcn.pub.activity.app.appoint.area;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * Stands in for the appointment-by-hospital screen, which this code only starts by an Intent.
 */
public class AppointByHosActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
