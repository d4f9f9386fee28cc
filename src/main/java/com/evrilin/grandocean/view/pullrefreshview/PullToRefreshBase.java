/*
 * Implements pull-to-refresh with touch handling alone. The layout takes over a downward move once
 * the child reports it is at the top and the move passes the touch slop, then shifts its content
 * by half the finger distance. On release past mRefreshDistance it snaps back, sets the refreshing
 * flag and calls the listener. No further pull can start until onPullDownRefreshComplete clears
 * the flag. Subclasses supply the child view and the at-top check.
 */
package com.evrilin.grandocean.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新的基类：竖直的LinearLayout，里面只放可刷新的控件 (不加头部)。
 * 可刷新控件在顶部时向下拉过一段距离再松手，进入刷新状态并回调 onPullDownToRefresh。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/*松手时至少下拉的距离 (dp)*/
	private static final int REFRESH_DISTANCE_DP = 60;
	/**
	 * Created by the subclass hook inside the base constructor, before subclass fields are
	 * initialized, so createRefreshableView must not rely on them.
	 */
	private T mRefreshableView;
	private OnRefreshListener<T> mRefreshListener;
	private boolean mPullLoadEnabled;
	private boolean mScrollLoadEnabled;
	/**
	 * Set when a refresh fires and cleared only by onPullDownRefreshComplete; while it is true, no
	 * new drag starts.
	 */
	private boolean mIsRefreshing;
	private boolean mIsBeingDragged;
	/**
	 * Y of the touch that the pull distance is measured from; checkStartDrag moves it while the
	 * child is not at the top.
	 */
	private float mDownY;
	private int mTouchSlop;
	private int mRefreshDistance;

	public PullToRefreshBase(Context pContext) {
		this(pContext, null);
	}

	public PullToRefreshBase(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(pContext).getScaledTouchSlop();
		// Example: at density 2.0, 60 dp becomes 120 px.
		mRefreshDistance = (int) (REFRESH_DISTANCE_DP * pContext.getResources().getDisplayMetrics().density);
		mRefreshableView = createRefreshableView(pContext, pAttrs);
		addView(mRefreshableView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 创建可刷新的控件
	 */
	protected abstract T createRefreshableView(Context pContext, AttributeSet pAttrs);

	/**
	 * 可刷新的控件是否已滚到顶部
	 */
	protected abstract boolean isReadyForPullDown();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> pRefreshListener) {
		mRefreshListener = pRefreshListener;
	}

	/**
	 * 上拉加载 (只记录开关)
	 */
	public void setPullLoadEnabled(boolean pPullLoadEnabled) {
		mPullLoadEnabled = pPullLoadEnabled;
	}

	/**
	 * 滚动到底自动加载 (只记录开关)
	 */
	public void setScrollLoadEnabled(boolean pScrollLoadEnabled) {
		mScrollLoadEnabled = pScrollLoadEnabled;
	}

	/**
	 * 下拉刷新结束，可以再次下拉
	 */
	public void onPullDownRefreshComplete() {
		mIsRefreshing = false;
	}

	/**
	 * 上拉加载结束；没有上拉加载的状态需要结束
	 */
	public void onPullUpRefreshComplete() {
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent pEvent) {
		// Once a drag starts, returning true takes the gesture away from the child, and later
		// moves go to onTouchEvent.
		switch (pEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = pEvent.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			checkStartDrag(pEvent);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent pEvent) {
		switch (pEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = pEvent.getY();
			// Accepting DOWN keeps the rest of a gesture that no child consumed coming to this
			// layout.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged) {
				checkStartDrag(pEvent);
			}
			if (mIsBeingDragged) {
				// 内容跟着手指下移一半的距离
				scrollTo(0, -(int) (Math.max(pEvent.getY() - mDownY, 0) / 2));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				scrollTo(0, 0);
				if (pEvent.getAction() == MotionEvent.ACTION_UP
						&& pEvent.getY() - mDownY > mRefreshDistance && !mIsRefreshing) {
					mIsRefreshing = true;
					// Called with no null check, so setOnRefreshListener must be called before the
					// user can pull.
					mRefreshListener.onPullDownToRefresh(this);
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * 在顶部且向下移动超过 touch slop 时开始拖动；不在顶部时从当前位置重新计算
	 */
	private void checkStartDrag(MotionEvent pEvent) {
		if (!mIsRefreshing && isReadyForPullDown()) {
			if (pEvent.getY() - mDownY > mTouchSlop) {
				mIsBeingDragged = true;
			}
		} else {
			// Moving the start point means the pull is measured from where the child reached the
			// top, not from the first DOWN.
			mDownY = pEvent.getY();
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}
}
