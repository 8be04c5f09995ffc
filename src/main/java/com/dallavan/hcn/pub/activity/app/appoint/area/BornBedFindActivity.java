package com.dallavan.hcn.pub.activity.app.appoint.area;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * Stands in for the maternity-bed search screen, which this code only starts by an Intent.
 */
public class BornBedFindActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
