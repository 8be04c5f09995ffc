package com.dallavan.hcn.pub.activity.my.appeal;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * The appeal explanation screen: this code only starts it by an Intent, so it is a plain registered screen.
 */
public class AppealExplainActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
