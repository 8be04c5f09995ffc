package com.dallavan.hcn.pub.activity.my.info;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * The personal info screen: this code only starts it by an Intent, so it is a plain registered screen.
 */
public class MyInfoActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
