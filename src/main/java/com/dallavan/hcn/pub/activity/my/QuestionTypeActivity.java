/*
 * Loads feedback question types from a dictionary endpoint, lists them, and returns the one the
 * user taps to the calling screen. findView starts GetTask, which fetches the JSON in the
 * background, parses it into a QuestionTypeVo and, in onPostExecute, stores the items and fills
 * the list. A row click puts the chosen item in the "vo" extra, sets result code 0 and closes the
 * screen.
 */
package com.dallavan.hcn.pub.activity.my;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.app.tanklib.util.AsyncTaskUtil;
import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.adapter.my.QuestionTypeAdapter;
import com.dallavan.hcn.pub.api.HttpApi;
import com.dallavan.hcn.pub.model.ResponseVo;
import com.dallavan.hcn.pub.model.my.QuestionTypeItemsVo;
import com.dallavan.hcn.pub.model.my.QuestionTypeVo;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class QuestionTypeActivity extends BaseActivity {

	private ListView lv_listview;
	private QuestionTypeAdapter questionTypeAdapter;
	/**
	 * The value 0 equals Activity.RESULT_CANCELED, so a caller must look for the "vo" extra rather
	 * than for RESULT_OK.
	 */
	private int RESUT_CODE = 0;
	
	private GetTask task;
	/**
	 * Set only when the load returns a non-empty list. It is the same list the adapter shows, so a
	 * clicked row's position indexes it directly.
	 */
	private List<QuestionTypeItemsVo> items;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questiontype);
		
		findView();
		initID();
		initListener();
	}

	@Override
	public void findView() {
		// 显示左右图标和文字内容
		findActionBar();
		actionBar.setTitle("问题类型");
		actionBar.setBackAction(new BsoftActionBar.Action() {

			@Override
			public void performAction(View view) {
				back();
			}

			@Override
			public int getDrawable() {
				return R.drawable.btn_back;
			}
		});
		
		task = new GetTask();
		// The task starts before initID binds lv_listview. This works because onPostExecute runs
		// on the main thread only after onCreate has returned.
		task.execute("");
	}
	
	private void initID(){
		lv_listview=(ListView) findViewById(R.id.lv_listview);
	}
	private void initListener(){
		lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(items!=null & items.size()>0){
					Intent intent=new Intent();
					// The cast requires each QuestionTypeItemsVo to be Serializable, otherwise it
					// throws ClassCastException.
					intent.putExtra("vo", (Serializable)items.get(position));
					setResult(RESUT_CODE, intent);
					back();
				}
			}
		});
	}
	
	private QuestionTypeVo paseDate(String json) {
		QuestionTypeVo vo = JSON.parseObject(json, QuestionTypeVo.class);
		return vo;
	}
	
	class GetTask extends AsyncTask<String, Object, QuestionTypeVo>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog();
		}
		@Override
		protected QuestionTypeVo doInBackground(String... arg0) {
			ResponseVo responseVo=null;
			try {
				// An IOException is only printed and leaves responseVo null, so the task returns
				// null and the network-error toast appears.
				responseVo= HttpApi
						.get(HttpApi.getBaseUrl() + "hcn.base.dictionary.HCN_feedbackClassify.dic", "", "");
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(responseVo!=null && responseVo.responseJson!=null){
				return paseDate(responseVo.responseJson);
			}
			return null;
		}
		@Override
		protected void onPostExecute(QuestionTypeVo result) {
			closeLoadingDialog();
			// A failed request (null result) or an empty list leaves the list empty and shows a toast
			// instead.
			if(result!=null && result.items!=null && result.items.size()>0){
				items=result.items;
				questionTypeAdapter=new QuestionTypeAdapter(QuestionTypeActivity.this, result.items);
				lv_listview.setAdapter(questionTypeAdapter);
			}else if(result==null){
				Toast.makeText(QuestionTypeActivity.this, HttpApi.NET_ERROR, Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(QuestionTypeActivity.this, "暂无问题类型可以选择", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the fetch so a late result does not touch the list after the screen is gone.
		AsyncTaskUtil.cancelTask(task);
	}
}
