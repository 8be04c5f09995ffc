package com.dallavan.hcn.pub.activity.app.map;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * Stands in for the find-a-doctor screen, which this code only starts by an Intent.
 */
public class FindDoctorActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
