package com.dallavan.hcn.pub.activity.service.cyclopedia.tools;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * The health calculator screen: this code only starts it by an Intent, so it is a plain registered screen.
 */
public class CalculateActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
