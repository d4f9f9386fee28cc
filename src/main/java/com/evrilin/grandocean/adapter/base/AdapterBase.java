/*
 * Base for list adapters backed by a raw List: count, item and id come from that list, leaving
 * getView to subclasses.
 */
package com.evrilin.grandocean.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的基类：条目数和条目取自传入的集合，子类只写 getView
 */
public abstract class AdapterBase extends BaseAdapter {

	private Context mContext;
	private List mList;

	public AdapterBase(Context pContext, List pList) {
		mContext = pContext;
		mList = pList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not stay with an item when the list changes.
		return position;
	}

	/**
	 * The inflater is looked up from the stored context on each call.
	 */
	public LayoutInflater getLayoutInflater() {
		return LayoutInflater.from(mContext);
	}
}
