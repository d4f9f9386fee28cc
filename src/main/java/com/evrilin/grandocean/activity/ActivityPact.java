/*
 * Shows the user-agreement screen, whose content comes entirely from the layout named in
 * @ContentView; the activity only injects its views and sets the title, with no network request.
 */
package com.evrilin.grandocean.activity;

import android.os.Bundle;

import com.evrilin.grandocean.R;
import com.evrilin.grandocean.activity.base.ActivityBase;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;

/**
 * 
 * @类名 : ActivityPact 
 * @功能 : 用户协议界面
 * 
 */
@ContentView(R.layout.activity_pact)
public class ActivityPact extends ActivityBase {

	@Override
	public void initView() {
		ViewUtils.inject(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitle("用户协议");
	}
	
}
