package com.dallavan.hcn.pub.activity.service.body;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * The constitution test screen: this code only starts it by an Intent, so it is a plain registered screen.
 */
public class BodyTestMainActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
