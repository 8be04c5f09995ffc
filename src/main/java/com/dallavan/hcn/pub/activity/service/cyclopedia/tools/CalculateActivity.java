package com.dallavan.hcn.pub.activity.service.cyclopedia.tools;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * Stands in for the health calculator screen, which this code only starts by an Intent.
 */
public class CalculateActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
