package com.dallavan.hcn.pub.activity.app.payment;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * Stands in for the payment-type screen, which this code only starts by an Intent.
 */
public class PMPayTypeActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
