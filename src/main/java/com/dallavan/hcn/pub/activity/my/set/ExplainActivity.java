/*
 * Shows one UpdateVo, passed as a Serializable extra, as its version behind a "版本 " prefix and its
 * content text, under an action bar whose back button finishes the screen.
 */
package com.dallavan.hcn.pub.activity.my.set;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;
import com.dallavan.hcn.pub.model.update.UpdateVo;

/**
 * 更新说明 of one version, given in "vo".
 */
public class ExplainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_explain_detail);
		findView();
		// Callers must put an UpdateVo under "vo". Without it vo is null and reading its fields
		// throws.
		UpdateVo vo = (UpdateVo) getIntent().getSerializableExtra("vo");
		((TextView) findViewById(R.id.tv_version)).setText("版本 " + vo.version);
		((TextView) findViewById(R.id.tv_content)).setText(vo.content);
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
}
