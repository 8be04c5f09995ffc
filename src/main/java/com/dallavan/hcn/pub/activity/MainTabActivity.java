/*
 * Hosts two tab fragments in one container and switches between them by hiding and showing rather
 * than replacing, so each fragment keeps its view once added. findView builds both fragments and
 * opens tab 0. onClick maps the two labels to indices 0 and 1 and passes them to showTab, which
 * tracks the visible index in current. The other public methods build alert dialogs: a prompt that
 * leads to MyInfoActivity, a tappable list, and a notice about a refused permission.
 */
package com.dallavan.hcn.pub.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.activity.my.info.MyInfoActivity;
import com.dallavan.hcn.pub.fragment.HealthNewsFragment;
import com.dallavan.hcn.pub.fragment.ServiceFragment1;

import java.util.List;

/**
 * Main screen: the service and news tabs, plus the dialogs their fragments ask for.
 */
public class MainTabActivity extends BaseActivity implements View.OnClickListener {

	private TextView tab_service, tab_news;
	private Fragment[] fragments;
	/**
	 * Index of the visible tab. It is -1 before the first showTab, so that call hides nothing and
	 * its early return cannot fire.
	 */
	private int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		findView();
	}

	@Override
	public void findView() {
		tab_service = (TextView) findViewById(R.id.tab_service);
		tab_news = (TextView) findViewById(R.id.tab_news);
		tab_service.setOnClickListener(this);
		tab_news.setOnClickListener(this);
		// Array order fixes the tab indices: 0 is the service fragment and 1 the news fragment,
		// matching onClick and the colours in showTab.
		fragments = new Fragment[]{new ServiceFragment1(), new HealthNewsFragment()};
		showTab(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tab_service:
				showTab(0);
				break;
			case R.id.tab_news:
				showTab(1);
				break;
			default:
				break;
		}
	}

	private void showTab(int index) {
		// Tapping the tab that is already visible returns without a transaction.
		if (index == current) return;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current >= 0) ft.hide(fragments[current]);
		// A fragment is added to main_container only on its first visit; later visits show the
		// hidden instance.
		if (fragments[index].isAdded()) ft.show(fragments[index]);
		else ft.add(R.id.main_container, fragments[index]);
		ft.commit();
		current = index;
		// Exactly one label gets the highlight colour: for index 1, service turns grey and news
		// blue.
		tab_service.setTextColor(index == 0 ? Color.parseColor("#1E88E5") : Color.parseColor("#666666"));
		tab_news.setTextColor(index == 1 ? Color.parseColor("#1E88E5") : Color.parseColor("#666666"));
	}

	public void showPerfectInfoDialog() {
		new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("请先完善个人信息")
				.setNegativeButton("取消", null)
				.setPositiveButton("去完善", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(MainTabActivity.this, MyInfoActivity.class));
					}
				}).show();
	}

	/**
	 * The View parameter only gives this overload a click-handler signature.
	 */
	public void showPerfectInfoDialog(View v) {
		showPerfectInfoDialog();
	}

	public void showListDialog(String title, List<String> items, final View.OnClickListener l) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(title).setView(layout)
				.setNegativeButton("取消", null).create();
		// 16 dp in pixels, so on a density 2.0 screen pad is 32.
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < items.size(); i++) {
			TextView row = new TextView(this);
			row.setText(items.get(i));
			row.setTextSize(16);
			row.setTextColor(Color.parseColor("#333333"));
			row.setPadding(pad, pad, pad, pad);
			// The row's position is stored as its tag, so the caller's listener can read which
			// item was tapped from v.getTag().
			row.setTag(i);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The caller's listener gets the row view and runs before the dialog closes.
					l.onClick(v);
					dialog.dismiss();
				}
			});
			layout.addView(row);
		}
		dialog.show();
	}

	/**
	 * use names the feature whose permission was refused. The dialog only informs the user and
	 * opens no settings screen.
	 */
	public void showPermissionRequest(String use) {
		new AlertDialog.Builder(this).setTitle("温馨提示")
				.setMessage("\"" + use + "\"所需的权限已被拒绝，您可以在\"设置>应用>权限\"中开启。")
				.setPositiveButton("确定", null).show();
	}
}
