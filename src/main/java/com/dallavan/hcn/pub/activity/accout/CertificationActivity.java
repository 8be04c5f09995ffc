/*
 * Offers two certification routes and starts the screen for the tapped option: cert_face opens
 * FaceCertificationActivity and cert_union opens UnionPayCertificationActivity. findView wires the
 * action bar's back button to back(), which finishes this screen, and registers this activity as
 * the click listener for both options. This screen stays on the back stack under the chosen one,
 * so leaving that screen returns here.
 */
package com.dallavan.hcn.pub.activity.accout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * 实名认证: choose face or UnionPay certification.
 */
public class CertificationActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certification);
		findView();
	}

	@Override
	public void findView() {
		findActionBar();
		actionBar.setTitle("实名认证");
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
		findViewById(R.id.cert_face).setOnClickListener(this);
		findViewById(R.id.cert_union).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cert_face:
				startActivity(new Intent(baseContext, FaceCertificationActivity.class));
				break;
			case R.id.cert_union:
				startActivity(new Intent(baseContext, UnionPayCertificationActivity.class));
				break;
			default:
				break;
		}
	}
}
