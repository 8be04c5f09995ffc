package com.dallavan.hcn.pub.activity.app.appoint.area;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * The appointment-by-hospital screen: this code only starts it by an Intent, so it is a plain registered screen.
 */
public class AppointByHosActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
