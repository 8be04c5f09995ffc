package com.dallavan.hcn.pub.activity.app.payment;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * The payment-type screen: this code only starts it by an Intent, so it is a plain registered screen.
 */
public class PMPayTypeActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
