package com.dallavan.hcn.pub.activity.service.body;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * Stands in for the constitution test screen, which this code only starts by an Intent.
 */
public class BodyTestMainActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
