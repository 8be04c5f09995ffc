package com.dallavan.hcn.pub.activity.my.family;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * Stands in for the family member edit screen, which this code only starts by an Intent.
 */
public class MyFamilyEditActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
