package com.dallavan.hcn.pub.activity.my.card;

import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * Stands in for the member's cards screen, which this code only starts by an Intent.
 */
public class MyCardsActivity extends BaseActivity {

	@Override
	public void findView() {
	}
}
