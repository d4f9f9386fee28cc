/*
 * Image carousel built in code: setUriList makes one ImageView per URL and installs an adapter
 * over them, and startRoll schedules a main-thread Runnable that advances one page every
 * ROLL_DELAY ms and wraps to page 0. Every page change, swiped or automatic, marks the dots
 * through the page-change listener, and clicking an image reports its index to the callback.
 * Rolling needs at least one image, since the next page is taken modulo the image count. Leaving
 * the window drops pending rolls, and startRoll must be called again to resume.
 */
package com.evrilin.grandocean.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播图片的ViewPager：每 3 秒翻到下一页，最后一页之后回到第一页，并标记当前页的小圆点
 */
public class RollViewPager extends ViewPager {

	/**
	 * Milliseconds between automatic page turns.
	 */
	private static final long ROLL_DELAY = 3000;
	private List<View> mDots;
	private int mFocusRes;
	private int mNormalRes;
	private OnPagerClickCallback mOnPagerClickCallback;
	private List<ImageView> mImageViews = new ArrayList<ImageView>();
	/**
	 * Bound to the main looper so setCurrentItem always runs on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Runnable mRollRunnable = new Runnable() {
		@Override
		public void run() {
			// Wraps around: with 4 images, page 3 goes to (3 + 1) % 4 = 0. Reposting itself keeps
			// the roll going until the callbacks are removed.
			setCurrentItem((getCurrentItem() + 1) % mImageViews.size());
			mHandler.postDelayed(this, ROLL_DELAY);
		}
	};

	public RollViewPager(Context pContext, List<View> pDots, int pFocusRes, int pNormalRes,
			OnPagerClickCallback pOnPagerClickCallback) {
		super(pContext);
		mDots = pDots;
		mFocusRes = pFocusRes;
		mNormalRes = pNormalRes;
		mOnPagerClickCallback = pOnPagerClickCallback;
		setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setDots(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * 每个图片地址一页，用 ImageLoader 显示
	 */
	public void setUriList(List<String> pUriList) {
		mImageViews.clear();
		for (int i = 0; i < pUriList.size(); i++) {
			// A final copy of i, so each click listener reports its own index.
			final int _Position = i;
			ImageView _ImageView = new ImageView(getContext());
			_ImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(pUriList.get(i), _ImageView);
			_ImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnPagerClickCallback.onPagerClick(_Position);
				}
			});
			mImageViews.add(_ImageView);
		}
		// A new adapter on each call makes the pager rebuild its pages from the fresh image list.
		setAdapter(new RollAdapter());
	}

	/**
	 * 开始自动轮播
	 */
	public void startRoll() {
		// Marks the current dot at once, since onPageSelected fires only when the page changes.
		setDots(getCurrentItem());
		// Removing first keeps repeated startRoll calls from stacking several Runnables that would
		// turn pages faster.
		mHandler.removeCallbacks(mRollRunnable);
		mHandler.postDelayed(mRollRunnable, ROLL_DELAY);
	}

	@Override
	protected void onDetachedFromWindow() {
		// 离开界面后停止轮播
		mHandler.removeCallbacks(mRollRunnable);
		super.onDetachedFromWindow();
	}

	/**
	 * 小圆点可能比图片多，按下标标记，当前页为选中样式
	 */
	private void setDots(int pPosition) {
		for (int i = 0; i < mDots.size(); i++) {
			// Dots beyond the image count stay normal, and a position with no dot marks nothing.
			mDots.get(i).setBackgroundResource(i == pPosition ? mFocusRes : mNormalRes);
		}
	}

	private class RollAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImageViews.size();
		}

		@Override
		public boolean isViewFromObject(View pView, Object pObject) {
			return pView == pObject;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same ImageView objects are reused, so destroyItem must remove each one before it
			// can be added again.
			ImageView _ImageView = mImageViews.get(position);
			container.addView(_ImageView);
			return _ImageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	public interface OnPagerClickCallback {
		void onPagerClick(int position);
	}
}
