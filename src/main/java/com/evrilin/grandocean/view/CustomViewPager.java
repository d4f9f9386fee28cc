/*
 * ViewPager that ignores swipes, so pages change only from code.
 */
package com.evrilin.grandocean.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动的ViewPager，只能用 setCurrentItem 切换页面
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context pContext) {
		super(pContext);
	}

	public CustomViewPager(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent pEvent) {
		// Touches on the pager itself are never consumed, so a swipe never moves a page.
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent pEvent) {
		// 不拦截，触摸事件交给页面里的控件
		return false;
	}
}
