package com.dallavan.hcn.pub.activity.app.appoint.area;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * The maternity-bed search screen: this code only starts it by an Intent, so it is a plain registered screen.
 */
public class BornBedFindActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
