/*
 * Base for pager pages. The constructor stores the context, builds the view through the subclass's
 * initView and then calls initData, both before any subclass field initializer or constructor body
 * runs. getRootView returns that view, and startIntent launches an activity from the stored
 * context.
 */
package com.evrilin.grandocean.pager.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

public abstract class PageBase {

	public Context mActivity;
	private View view;

	// 抽象方法，
	public abstract View initView(LayoutInflater inflater);

	// 抽象方法，
	public abstract void initData();

	public PageBase(Context ct) {
		mActivity = ct;
		LayoutInflater inflater = (LayoutInflater) ct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = initView(inflater);
		initData();
	}

	// 返回当前类的布局
	public View getRootView() {
		return view;
	}
	
	public void startIntent(Class pClass) {
		Intent intent = new Intent(mActivity, pClass);
		mActivity.startActivity(intent);
	}
}
