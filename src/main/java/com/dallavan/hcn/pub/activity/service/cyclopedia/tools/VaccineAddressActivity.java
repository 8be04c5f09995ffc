package com.dallavan.hcn.pub.activity.service.cyclopedia.tools;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * Stands in for the vaccination sites screen, which this code only starts by an Intent.
 */
public class VaccineAddressActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
