/*
 * Splits fragment setup into two steps: initView builds the layout in onCreateView, and initData
 * runs in onActivityCreated once the host activity has been created. The host activity is cached
 * in onCreate for subclasses and for startIntent.
 */
package com.evrilin.grandocean.fragment.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment抽象类：initView 创建布局，initData 在 Activity 创建后加载数据
 */
public abstract class BaseFragment extends Fragment {

	public Activity mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mActivity is null before onCreate runs, so subclasses must not use it earlier.
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initView(inflater);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	/**
	 * 初始化控件
	 */
	protected abstract View initView(LayoutInflater inflater);

	/**
	 * 初始化数据
	 */
	protected abstract void initData();

	/**
	 * Launches pClass from the cached activity with no extras.
	 */
	public void startIntent(Class pClass) {
		Intent intent = new Intent(mActivity, pClass);
		mActivity.startActivity(intent);
	}
}
