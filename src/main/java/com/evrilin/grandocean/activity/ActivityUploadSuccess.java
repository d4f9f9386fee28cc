/*
 * Confirms a submission under the title "提交成功" and offers a single OK button that closes the
 * screen.
 */
package com.evrilin.grandocean.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrilin.grandocean.R;
import com.evrilin.grandocean.activity.base.ActivityBase;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_upload_success)
public class ActivityUploadSuccess extends ActivityBase {
	@ViewInject(R.id.tv_ok)
	private TextView tv_ok;
	@Override
	public void initView() {
		ViewUtils.inject(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitle("提交成功");
	}
	/**
	 * Closing returns the user to the previous screen in the stack.
	 */
	@OnClick(R.id.tv_ok)
	public void tv_okOnClick(View view){
		finish();
	}
}
