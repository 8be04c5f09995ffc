package com.dallavan.hcn.pub.activity.app.sign;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * Stands in for the sign-in and queue-number screen, which this code only starts by an Intent.
 */
public class SignTakeNumberActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
