package com.dallavan.hcn.pub.activity.service;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * Stands in for the cloud medical insurance screen, which this code only starts by an Intent.
 */
public class CloudMedicineInsuranceActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
