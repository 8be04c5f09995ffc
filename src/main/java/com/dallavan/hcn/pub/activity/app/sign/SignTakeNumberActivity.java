package com.dallavan.hcn.pub.activity.app.sign;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * The sign-in and queue-number screen: this code only starts it by an Intent, so it is a plain registered screen.
 */
public class SignTakeNumberActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
