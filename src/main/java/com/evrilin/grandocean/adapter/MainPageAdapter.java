/*
 * Reuses AdapterMyOrder's paging unchanged, only narrowing the accepted list to BaseFragment
 * pages.
 */
package com.evrilin.grandocean.adapter;

import android.support.v4.app.FragmentManager;

import com.evrilin.grandocean.fragment.base.BaseFragment;

import java.util.List;

/**
 * 首页四个标签页的适配器，与我的订单的标签页相同
 */
public class MainPageAdapter extends AdapterMyOrder {

	public MainPageAdapter(FragmentManager pFragmentManager, List<BaseFragment> pList) {
		super(pFragmentManager, pList);
	}
}
