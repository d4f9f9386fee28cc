package com.evrilin.grandocean.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evrilin.grandocean.fragment.base.BaseFragment;

import java.util.List;

/**
 * 首页四个标签页的适配器
 */
public class MainPageAdapter extends FragmentPagerAdapter {

	private List<BaseFragment> mList;

	public MainPageAdapter(FragmentManager pFragmentManager, List<BaseFragment> pList) {
		super(pFragmentManager);
		mList = pList;
	}

	@Override
	public Fragment getItem(int position) {
		return mList.get(position);
	}

	@Override
	public int getCount() {
		return mList.size();
	}
}
