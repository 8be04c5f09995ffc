package com.dallavan.hcn.pub.activity.my.healthRecords;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * Stands in for the identity check screen, which this code only starts by an Intent.
 */
public class CheckShenfenActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
