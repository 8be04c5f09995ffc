package com.dallavan.hcn.pub.activity.my;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * Stands in for the phone number setting screen, which this code only starts by an Intent.
 */
public class SettingPhoneActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
