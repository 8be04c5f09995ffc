/*
 * Lists release notes for versions and opens one when it is tapped. onCreate binds the views,
 * starts UpdateExplainTask and attaches the item listener. The task fetches the versions in the
 * background. On the UI thread it drops each entry above the installed version name and gives the
 * rest to UpdateExplainAdapter. The adapter and the click handler share the same list object, so a
 * tapped position maps directly to its UpdateVo, which ExplainActivity receives as the "vo" extra.
 */
package com.dallavan.hcn.pub.activity.my.set;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.app.tanklib.model.ResultModel;
import com.app.tanklib.util.AppInfoUtil;
import com.app.tanklib.util.AsyncTaskUtil;
import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.adapter.my.set.UpdateExplainAdapter;
import com.dallavan.hcn.pub.api.HttpApi;
import com.dallavan.hcn.pub.model.update.UpdateVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类　　描　　述：更新说明
 */
public class UpdateExplainActivity extends BaseActivity {


	private ListView lv_listview; // 列表
	private UpdateExplainAdapter updateExplainAdapter; // 更新说明适配器
	private List<UpdateVo> updateVoList; // 更新实体集合

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_explain);

		findView();
		initID();
		initData();
		initListener();
	}

	@Override
	public void findView() {
		findActionBar();
		actionBar.setTitle("更新说明");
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

	private void initID() {
		lv_listview = (ListView) findViewById(R.id.lv_listview);
	}

	private void initData() {
		updateExplainTask = new UpdateExplainTask();
		updateExplainTask.execute();
	}

	private void initListener() {
		lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(UpdateExplainActivity.this, ExplainActivity.class);
				// The cast needs UpdateVo to implement Serializable; the extra is sent as a
				// serialized object.
				intent.putExtra("vo", (Serializable) updateVoList.get(position));
				startActivity(intent);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AsyncTaskUtil.cancelTask(updateExplainTask);
	}

	/** Whether dotted version a is above b, part by part; a missing part counts as 0. */
	private static boolean newer(String a, String b) {
		// split takes a regex, so the dot is escaped. Each part must be a plain integer, or
		// Integer.parseInt throws NumberFormatException.
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (p != q) return p > q;
		}
		// Equal versions such as "1.2" and "1.2.0" reach this point and count as not newer, so the
		// entry for the installed version stays listed.
		return false;
	}

	/**更新说明*/
	private UpdateExplainTask updateExplainTask;

	class UpdateExplainTask extends AsyncTask<Void, Void, ResultModel<List<UpdateVo>>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog();
		}

		@Override
		protected ResultModel<List<UpdateVo>> doInBackground(Void... params) {
			List<Object> list = new ArrayList<Object>();
			list.add("hcn.jiangyan.patient_android");

			return HttpApi.parserArray(UpdateVo.class, "*.jsonRequest", "hcn.version", "findVersions", list);
		}

		@Override
		protected void onPostExecute(ResultModel<List<UpdateVo>> result) {
			super.onPostExecute(result);
			closeLoadingDialog();
			// An empty or missing list shows the toast. A list that becomes empty only after
			// filtering still gets an adapter and shows no toast.
			if (result.statue == 1 && null != result.list && result.list.size() > 0) {
				updateVoList = result.list;
				// 去掉比当前安装版本更新的版本
				String installed = AppInfoUtil.getVersionName(baseContext);
				for (int i = 0; i < updateVoList.size(); i++) {
					// Versions compare part by part as whole numbers, so "1.10" is above "1.9".
					if (newer(updateVoList.get(i).version, installed)) {
						// After a removal the next entry shifts into index i, so i steps back to
						// check it. With ["2.0","1.5"] and "1.5" installed, "2.0" is removed at
						// i=0, and "1.5" is then checked at i=0 and kept.
						updateVoList.remove(i);
						i--;
					}
				}
				updateExplainAdapter = new UpdateExplainAdapter(UpdateExplainActivity.this, updateVoList);
				lv_listview.setAdapter(updateExplainAdapter);
			} else {
				Toast.makeText(UpdateExplainActivity.this, "暂无更新说明", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
