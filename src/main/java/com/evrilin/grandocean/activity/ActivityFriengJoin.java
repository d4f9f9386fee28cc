/*
 * Shows a web page in a WebView, taking the page URL and the screen title from the launching
 * Intent's "url" and "title" extras.
 */
package com.evrilin.grandocean.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrilin.grandocean.R;
import com.evrilin.grandocean.activity.base.ActivityBase;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 伙伴加入：在WebView中显示 url，标题为 title
 */
@ContentView(R.layout.webview)
public class ActivityFriengJoin extends ActivityBase {
	@ViewInject(R.id.wv)
	private WebView wv;

	@Override
	public void initView() {
		ViewUtils.inject(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// The caller must put both extras; wv is usable here only because initView has already
		// injected it.
		setTitle(getIntent().getStringExtra("title"));
		// 页面内的跳转也留在这个WebView中
		wv.setWebViewClient(new WebViewClient());
		wv.loadUrl(getIntent().getStringExtra("url"));
	}

}
