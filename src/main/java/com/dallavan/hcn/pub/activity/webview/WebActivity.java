/*
 * A generic web page that subclasses extend. findView takes the title from the "title" extra,
 * enables JavaScript and installs a WebViewClient; onCreate then loads the "url" extra if there is
 * one. webView is protected so subclasses can reach it.
 */
package com.dallavan.hcn.pub.activity.webview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.tanklib.view.BsoftActionBar;
import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.base.BaseActivity;

/**
 * Shows the "url" extra in a WebView under the "title" extra.
 */
public class WebActivity extends BaseActivity {

	protected WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		findView();
		String url = getIntent().getStringExtra("url");
		// With no url extra the WebView stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void findView() {
		findActionBar();
		actionBar.setTitle(getIntent().getStringExtra("title"));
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
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
	}
}
