package com.dallavan.hcn.pub.activity.service.cyclopedia.tools;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * The vaccination sites screen: this code only starts it by an Intent, so it is a plain registered screen.
 */
public class VaccineAddressActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
