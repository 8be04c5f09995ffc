package com.dallavan.hcn.pub.activity.service;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * The cloud medical insurance screen: this code only starts it by an Intent, so it is a plain registered screen.
 */
public class CloudMedicineInsuranceActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
