/*
 * Renders the item in the "key2" extra according to key1. For news, issuanceTime and source fill
 * the date and author slots; for activities, createDt and createUser fill them. Both paths go
 * through the same setView, so they share one layout.
 */
package com.dallavan.hcn.pub.activity.service.healthyNews;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.fragment.HealthNewsFragment;
import com.dallavan.hcn.pub.model.service.HealthyActivitiesVo;
import com.dallavan.hcn.pub.model.service.HealthyNewsVo;

/**
 * Shows one news item (key1 HEALTHY_NEWS) or activity (key1 HEALTHY_ACTIVITIES) given in key2.
 */
public class HealthyNewsDetailActivity extends BaseActivity {

	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_healthy_news_detail);
		// type must be set before findView, which chooses the title from it.
		type = getIntent().getIntExtra("key1", HealthNewsFragment.HEALTHY_NEWS);
		findView();
		if (type == HealthNewsFragment.HEALTHY_NEWS) {
			// The cast requires key2 to hold the class that key1 selects; a mismatch throws
			// ClassCastException.
			HealthyNewsVo vo = (HealthyNewsVo) getIntent().getSerializableExtra("key2");
			setView(vo.title, vo.issuanceTime, vo.source, vo.content, vo.readCount);
		} else {
			HealthyActivitiesVo vo = (HealthyActivitiesVo) getIntent().getSerializableExtra("key2");
			setView(vo.title, vo.createDt, vo.createUser, vo.content, vo.readCount);
		}
	}

	@Override
	public void findView() {
		findActionBar();
		actionBar.setTitle(type == HealthNewsFragment.HEALTHY_NEWS ? "资讯详情" : "活动详情");
		actionBar.setBackAction(new BsoftActionBar.Action() {
			@Override
			public int getDrawable() {
				return R.drawable.btn_back;
			}

			@Override
			public void performAction(View view) {
				back();
			}
		});
	}

	/**
	 * Content is parsed as HTML, so its markup shows formatted, and null content shows as empty
	 * text. The read count gets a "阅读量 " prefix: 12 becomes "阅读量 12".
	 */
	private void setView(String title, String date, String author, String content, int readCount) {
		((TextView) findViewById(R.id.tv_title)).setText(title);
		((TextView) findViewById(R.id.tv_date)).setText(date);
		((TextView) findViewById(R.id.tv_author)).setText(author);
		((TextView) findViewById(R.id.tv_read)).setText("阅读量 " + readCount);
		((TextView) findViewById(R.id.tv_content)).setText(content == null ? "" : Html.fromHtml(content));
	}
}
