/*
 * Shows the forgot-password screen, whose only action is the login link that closes this screen
 * and returns to the previous one.
 */
package com.evrilin.grandocean.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrilin.grandocean.R;
import com.evrilin.grandocean.activity.base.ActivityBase;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ActivityForget extends ActivityBase {

	private static final String TAG = "ActivityForget";
	@ViewInject(R.id.tv_forget_user_login)
	private TextView tv_forget_user_login;

	@Override
	public void initView() {
		// This class has no @ContentView, so the layout must be set before inject can find
		// tv_forget_user_login.
		setContentView(R.layout.activity_forget_password);
		ViewUtils.inject(this);

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitle(getResources().getString(R.string.forget_password_title));
	}


	@OnClick({R.id.tv_forget_user_login})
	public void tv_forget_user_loginClick(View pView) {
		finish();
	}

}
