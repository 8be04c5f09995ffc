package com.dallavan.hcn.pub.activity.my.set.gesture;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * The locked compat screen: this code only starts it by an Intent, so it is a plain registered screen.
 */
public class LockedCompatActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
