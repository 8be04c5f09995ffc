/*
 * Loads the tag list for one section in the background and turns it into swipeable tabs. onCreate
 * reads the section from key1, sets up the action bar, finds the tab strip and the pager, then
 * runs GetTagsTask. The task's result reaches setTags on the main thread. setTags builds one list
 * fragment per enabled tag, binds the pager to the tab strip and names each tab. The task is
 * cancelled in onDestroy.
 */
package com.dallavan.hcn.pub.activity.service.healthyNews;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.tanklib.model.ResultModel;
import com.app.tanklib.util.AsyncTaskUtil;
import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.adapter.TouristsAdapter;
import com.dallavan.hcn.pub.api.HttpApi2;
import com.dallavan.hcn.pub.fragment.HealthNewsFragment;
import com.dallavan.hcn.pub.fragment.healthyActivities.HealthyActivitiesFragment;
import com.dallavan.hcn.pub.fragment.healthyNews.HealthyNewsFragment;
import com.dallavan.hcn.pub.model.TagVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康资讯 (key1 HEALTHY_NEWS) / 健康活动 (key1 HEALTHY_ACTIVITIES): one list page per enabled tag.
 */
public class HealthyNewsActivity extends BaseActivity {

	private int type;
	private TabLayout tab;
	private ViewPager pager;
	private GetTagsTask tagsTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_healthy_news);
		// Defaults to the news section when key1 is missing; any other value is treated as
		// activities. This must be read before findView, which picks the title from type.
		type = getIntent().getIntExtra("key1", HealthNewsFragment.HEALTHY_NEWS);
		findView();
		tagsTask = new GetTagsTask();
		tagsTask.execute();
	}

	@Override
	public void findView() {
		findActionBar();
		actionBar.setTitle(type == HealthNewsFragment.HEALTHY_NEWS ? "健康资讯" : "健康活动");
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
		tab = (TabLayout) findViewById(R.id.tab);
		pager = (ViewPager) findViewById(R.id.pager);
	}

	private void setTags(List<TagVo> tags) {
		// shown keeps the enabled tags in the same order as the adapter's fragments, so tab i gets
		// the name of page i.
		List<TagVo> shown = new ArrayList<>();
		TouristsAdapter adapter = new TouristsAdapter(getSupportFragmentManager());
		for (TagVo vo : tags) {
			// A tag with isEnable 0 gets neither a page nor a tab; any nonzero value counts as
			// enabled.
			if (vo.isEnable != 0) {
				shown.add(vo);
				adapter.addItem(type == HealthNewsFragment.HEALTHY_NEWS ? HealthyNewsFragment.newInstance(vo.tagCode)
						: HealthyActivitiesFragment.newInstance(vo.tagCode));
			}
		}
		pager.setAdapter(adapter);
		// setupWithViewPager creates the tabs from the adapter's pages, so the naming loop below
		// must follow it.
		tab.setupWithViewPager(pager);
		// Up to four tabs share the width and five or more scroll: 3 tags are fixed, 6 are
		// scrollable.
		tab.setTabMode(shown.size() <= 4 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
		for (int i = 0; i < shown.size(); i++) {
			// Relies on the adapter giving one tab per added fragment, so tab indices line up with
			// shown.
			tab.getTabAt(i).setText(shown.get(i).tagName);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the pending tag request as the screen goes away.
		AsyncTaskUtil.cancelTask(tagsTask);
	}

	class GetTagsTask extends AsyncTask<Void, Void, ResultModel<ArrayList<TagVo>>> {

		@Override
		protected ResultModel<ArrayList<TagVo>> doInBackground(Void... params) {
			List<Object> list = new ArrayList<Object>();
			// The single request argument selects the tag group: healthNewsType for news,
			// healthActivitType for activities.
			list.add(type == HealthNewsFragment.HEALTHY_NEWS ? "healthNewsType" : "healthActivitType");
			return HttpApi2.parserArray(TagVo.class, "*.jsonRequest", "pcn.pcnTagsService", "findList", list);
		}

		@Override
		protected void onPostExecute(ResultModel<ArrayList<TagVo>> result) {
			// Only statue 1 with a non-null list counts as success; an empty list leaves zero
			// tabs. Any other result reports through its own toast.
			if (result.statue == 1 && result.list != null) {
				setTags(result.list);
			} else {
				result.showToast(HealthyNewsActivity.this);
			}
		}
	}
}
