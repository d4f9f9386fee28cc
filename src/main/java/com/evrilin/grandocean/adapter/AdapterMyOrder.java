/*
 * Serves a fixed list of fragments to a ViewPager, one page per list entry, in list order.
 */
package com.evrilin.grandocean.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 我的订单四个标签页的适配器
 */
public class AdapterMyOrder extends FragmentPagerAdapter {

	private List<? extends Fragment> mList;

	public AdapterMyOrder(FragmentManager pFragmentManager, List<? extends Fragment> pList) {
		super(pFragmentManager);
		// The list is held by reference, so getCount follows later changes to it; the pager must
		// be told through notifyDataSetChanged.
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
