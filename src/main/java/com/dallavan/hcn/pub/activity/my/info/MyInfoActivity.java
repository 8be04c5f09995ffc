package com.dallavan.hcn.pub.activity.my.info;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * Stands in for the personal info screen, which this code only starts by an Intent.
 */
public class MyInfoActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
