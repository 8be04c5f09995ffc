package com.dallavan.hcn.pub.activity.my.family;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * Stands in for the child vaccination screen, which this code only starts by an Intent.
 */
public class VaccineActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
