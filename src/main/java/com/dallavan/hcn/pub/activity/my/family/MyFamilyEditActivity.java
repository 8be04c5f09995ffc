package com.dallavan.hcn.pub.activity.my.family;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * The family member edit screen: this code only starts it by an Intent, so it is a plain registered screen.
 */
public class MyFamilyEditActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
