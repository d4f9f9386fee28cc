/*
 * Pages a list of PageBase objects in a ViewPager by adding each one's root view to the container
 * when shown and removing it when destroyed.
 */
package com.evrilin.grandocean.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.evrilin.grandocean.pager.base.PageBase;

import java.util.List;

/**
 * 产品详情的标签页适配器，每页显示 PageBase 的根布局
 */
public class HomePageAdapter extends PagerAdapter {

	private List<PageBase> mList;

	/**
	 * pContext is not stored.
	 */
	public HomePageAdapter(Context pContext, List<PageBase> pList) {
		mList = pList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(View pView, Object pObject) {
		// instantiateItem returns the view itself as the page key, so an identity check is enough.
		return pView == pObject;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View _View = mList.get(position).getRootView();
		container.addView(_View);
		return _View;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Root views are reused by instantiateItem; removing them here keeps a later addView from
		// failing because the view still has a parent.
		container.removeView((View) object);
	}
}
