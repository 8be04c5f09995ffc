package com.dallavan.hcn.pub.activity.app.map;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * The find-a-doctor screen: this code only starts it by an Intent, so it is a plain registered screen.
 */
public class FindDoctorActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
