/*
 * Draws a bar under a ViewPager's tabs that follows its scrolling: setViewPager registers this
 * view as the pager's page listener, and onDraw places the bar from the current page plus the
 * scroll offset. Page selections are forwarded to the listener given to setViewPager. That method
 * must run before the view draws or the pager changes page, because both paths use mViewPager and
 * mListener.
 */
package com.evrilin.grandocean.view.pagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 的下划线指示器：在当前页对应的位置画一段实心条，宽度为控件宽度 / 页数，随翻页滑动
 */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mViewPager;
	private OnPageSelectedListener mListener;
	private int mCurrentPage;
	private float mPositionOffset;
	private int mScrollState;

	public UnderlinePageIndicator(Context pContext) {
		super(pContext);
	}

	public UnderlinePageIndicator(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	/**
	 * 监听 pViewPager 的翻页，并切换到 pInitialPosition
	 */
	public void setViewPager(ViewPager pViewPager, int pInitialPosition, OnPageSelectedListener pListener) {
		mViewPager = pViewPager;
		mListener = pListener;
		// setOnPageChangeListener keeps only one listener, so any listener already on the pager is
		// replaced.
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setCurrentItem(pInitialPosition);
		mCurrentPage = pInitialPosition;
		invalidate();
	}

	public void setSelectedColor(int pSelectedColor) {
		mPaint.setColor(pSelectedColor);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas pCanvas) {
		super.onDraw(pCanvas);
		// Example: 400 px wide with 4 pages gives a 100 px bar; on page 1 scrolled 0.5 toward page
		// 2, the bar spans 150 to 250.
		float _PageWidth = getWidth() / (float) mViewPager.getAdapter().getCount();
		float _Left = (mCurrentPage + mPositionOffset) * _PageWidth;
		pCanvas.drawRect(_Left, 0, _Left + _PageWidth, getHeight(), mPaint);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mCurrentPage = position;
		mPositionOffset = positionOffset;
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		// 滑动中由 onPageScrolled 更新位置；不滑动 (直接切换) 时在这里更新
		if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
			mCurrentPage = position;
			mPositionOffset = 0;
			invalidate();
		}
		mListener.setOnPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Recorded so onPageSelected can tell a direct jump from a swipe.
		mScrollState = state;
	}

	public interface OnPageSelectedListener {
		void setOnPageSelected(int pPosition);
	}
}
