package com.dallavan.hcn.pub.activity.my.card;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * The member's cards screen: this code only starts it by an Intent, so it is a plain registered screen.
 */
public class MyCardsActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
