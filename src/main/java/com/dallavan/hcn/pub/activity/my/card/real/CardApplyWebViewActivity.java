package com.dallavan.hcn.pub.activity.my.card.real;

import com.dallavan.hcn.pub.activity.webview.WebActivity;
import com.dallavan.hcn.pub.model.event.RefreshCardEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The card application page; closing it tells the card screen to reload.
 */
public class CardApplyWebViewActivity extends WebActivity {

	@Override
	public void finish() {
		super.finish();
		EventBus.getDefault().post(new RefreshCardEvent());
	}
}
