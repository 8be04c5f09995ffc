package com.dallavan.hcn.pub.activity.my;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * Stands in for the password setting screen, which this code only starts by an Intent.
 */
public class SettingPwdActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
