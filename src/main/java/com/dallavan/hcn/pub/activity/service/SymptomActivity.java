package com.dallavan.hcn.pub.activity.service;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * The symptom self-check screen: this code only starts it by an Intent, so it is a plain registered screen.
 */
public class SymptomActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
