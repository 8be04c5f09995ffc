package com.dallavan.hcn.pub.activity.my.healthRecords;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * The identity check screen: this code only starts it by an Intent, so it is a plain registered screen.
 */
public class CheckShenfenActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
