package com.dallavan.hcn.pub.activity.service;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * The diabetes screen: this code only starts it by an Intent, so it is a plain registered screen.
 */
public class DiabetesActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
