/*
 * Wraps a ListView for pull-to-refresh; the top check lets a pull begin only when the list shows
 * no rows or its first row is fully in view.
 */
package com.evrilin.grandocean.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可下拉刷新的ListView；不加头部，条目位置就是数据的位置
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context pContext) {
		super(pContext);
	}

	public PullToRefreshListView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	@Override
	protected ListView createRefreshableView(Context pContext, AttributeSet pAttrs) {
		// 不传 pAttrs，免得 ListView 也拿到布局里的 id
		return new ListView(pContext);
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView _ListView = getRefreshableView();
		if (_ListView.getChildCount() == 0) {
			return true;
		}
		// Both checks are needed: position 0 can be visible yet partly scrolled, so its top must
		// also not be above the top padding.
		return _ListView.getFirstVisiblePosition() == 0
				&& _ListView.getChildAt(0).getTop() >= _ListView.getPaddingTop();
	}
}
