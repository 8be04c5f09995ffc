package com.dallavan.hcn.pub.activity.my.set.gesture;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * Stands in for the locked compat screen, which this code only starts by an Intent.
 */
public class LockedCompatActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
