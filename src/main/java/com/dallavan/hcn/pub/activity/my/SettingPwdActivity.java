package com.dallavan.hcn.pub.activity.my;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * The password setting screen: this code only starts it by an Intent, so it is a plain registered screen.
 */
public class SettingPwdActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
