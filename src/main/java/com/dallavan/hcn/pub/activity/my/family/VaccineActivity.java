package com.dallavan.hcn.pub.activity.my.family;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * The child vaccination screen: this code only starts it by an Intent, so it is a plain registered screen.
 */
public class VaccineActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
