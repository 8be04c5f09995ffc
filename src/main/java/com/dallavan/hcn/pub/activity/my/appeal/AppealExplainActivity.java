package com.dallavan.hcn.pub.activity.my.appeal;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * Stands in for the appeal explanation screen, which this code only starts by an Intent.
 */
public class AppealExplainActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
