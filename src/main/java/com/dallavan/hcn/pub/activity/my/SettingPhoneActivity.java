package com.dallavan.hcn.pub.activity.my;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * The phone number setting screen: this code only starts it by an Intent, so it is a plain registered screen.
 */
public class SettingPhoneActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
