package com.dallavan.hcn.pub.activity.service;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * Stands in for the diabetes screen, which this code only starts by an Intent.
 */
public class DiabetesActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
