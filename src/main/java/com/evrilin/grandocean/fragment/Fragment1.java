/*
 * Builds a home screen with an image carousel, four shortcut icons and up to three featured
 * products. initView inflates the page and a separate carousel layout and injects fields from
 * both, so initData can fill them. initData sends a POST to the index endpoint and builds the
 * carousel from two bundled drawables with one indicator dot each. When the reply arrives, its
 * product list fills the three slots, each opening a product detail screen for its id; the
 * shortcut icons open image or join screens.
 */
package com.evrilin.grandocean.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evrilin.grandocean.R;
import com.evrilin.grandocean.activity.ActivityFriengJoin;
import com.evrilin.grandocean.activity.ActivityImage;
import com.evrilin.grandocean.activity.ActivityProductDetaile;
import com.evrilin.grandocean.bean.Index;
import com.evrilin.grandocean.bean.IndexData;
import com.evrilin.grandocean.fragment.base.BaseFragment;
import com.evrilin.grandocean.utils.CommonUtil;
import com.evrilin.grandocean.utils.Constant;
import com.evrilin.grandocean.utils.Util;
import com.evrilin.grandocean.view.RollViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class Fragment1 extends BaseFragment {
	protected static final String TAG = "FragmentPage1";
	/**
	 * Passed as the url extra when the partner-join icon is tapped.
	 */
	private static final String BANKING_SERVICE = "http://www.shop.example/site/join";
	private RollViewPager mViewPager;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	@ViewInject(R.id.iv_banking_service)
	private ImageView iv_banking_service;
	@ViewInject(R.id.iv_safe)
	private ImageView iv_safe;
	@ViewInject(R.id.iv_friend_join)
	private ImageView iv_friend_join;
	@ViewInject(R.id.iv_online)
	private ImageView iv_online;
	@ViewInject(R.id.ll_pic_order_play)
	private LinearLayout ll_pic_order_play;

	//新闻轮播的下面的变量
	private ArrayList<View> dotList;
	@ViewInject(R.id.top_news_viewpager)
	private LinearLayout mViewPagerLay;
	@ViewInject(R.id.dots_ll)
	private LinearLayout dotLl;
	/**
	 * Carousel layout inflated in initView; initPicOrderPlay places it inside ll_pic_order_play.
	 */
	private View topNewsView;

	// 左边三个
	@ViewInject(R.id.iv_1)
	private ImageView iv_1;
	@ViewInject(R.id.iv_2)
	private ImageView iv_2;
	@ViewInject(R.id.iv_3)
	private ImageView iv_3;
	@ViewInject(R.id.tv_product_name1)
	private TextView tv_product_name1;
	@ViewInject(R.id.tv_product_name2)
	private TextView tv_product_name2;
	@ViewInject(R.id.tv_product_name3)
	private TextView tv_product_name3;
	@ViewInject(R.id.rl_1)
	private RelativeLayout rl_1;
	@ViewInject(R.id.rl_2)
	private RelativeLayout rl_2;
	@ViewInject(R.id.rl_3)
	private RelativeLayout rl_3;

	@Override
	public View initView(LayoutInflater inflater) {
		View _View = inflater.inflate(R.layout.page1, null);
		topNewsView = inflater.inflate(R.layout.layout_roll_view, null);
		ViewUtils.inject(this, _View); // 注入View和事件
		// Injecting into both inflated trees lets each annotated field be found in whichever
		// layout holds its view.
		ViewUtils.inject(this, topNewsView); // 注入View和事件
		return _View;
	}

	@Override
	public void initData() {
		// The request is asynchronous, so the carousel is built right away and the product slots
		// fill in later when the reply arrives.
		getNetData();
		initPicOrderPlay();
	}

	// 初始化图片轮播
	private void initPicOrderPlay() {
		// Dots are made first because the pager takes the dot list and the two drawable ids to
		// mark the current page; with two pictures, two dots are made.
		initDot(getPicUrls().size());
		mViewPager = new RollViewPager(mActivity, dotList,R.drawable.dot_focus, R.drawable.dot_normal, 
				new RollViewPager.OnPagerClickCallback() {
					@Override
					public void onPagerClick(int position) {
					}
				});
		mViewPager.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// 存放要滚动的图片地址
		mViewPager.setUriList(getPicUrls());
		// 开始滚动
		mViewPager.startRoll();
		// Clearing both holders before adding keeps a repeat call from stacking a second pager or
		// carousel layout.
		mViewPagerLay.removeAllViews();
		mViewPagerLay.addView(mViewPager);
		ll_pic_order_play.removeAllViews();
		ll_pic_order_play.addView(topNewsView);

	}
	/**
	 * 生成轮播条目的小圆点
	 */
	private void initDot(int size) {
		dotList = new ArrayList<View>();
		dotLl.removeAllViews();
		for (int i = 0; i < size; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					CommonUtil.dip2px(mActivity, 6), CommonUtil.dip2px(mActivity, 6));
			params.setMargins(5, 0, 5, 0);
			View m = new View(mActivity);
			if (i == 0)
				m.setBackgroundResource(R.drawable.dot_focus);
			else
				m.setBackgroundResource(R.drawable.dot_normal);
			m.setLayoutParams(params);
			dotLl.addView(m);
			dotList.add(m);
		}
	}

	// 得到图片
	public ArrayList<String> getPicUrls() {
		ArrayList<String> _PicUrls = new ArrayList<String>();
		String[] mPics = { "drawable://" + R.drawable.home_scroll_1, "drawable://" + R.drawable.home_scroll_2 };
		for (int i = 0; i < mPics.length; i++) {
			_PicUrls.add(mPics[i]);
		}
		return _PicUrls;
	}

	private void getNetData() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.BASE_URL + "/app/index/";
		RequestParams params = Util.cteateRequestParams(mActivity);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Only status 200 is parsed; the body is decoded with the platform default charset
				// and mapped by Gson onto Index.
				if (statusCode == 200) {
					String result = new String(responseBody);
					Gson _Gson = new Gson();
					Index _Index = _Gson.fromJson(result, Index.class);
					setPosProduct(_Index.getData());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Failures are only logged, so the product slots keep their layout defaults.
				Log.e(TAG, "----------------------无网络----------------------");
			}
		});
	}

	public void setPosProduct(List<IndexData> pIndexData) {
		// Items map to slots by index; an empty list changes nothing, and items past the third
		// fall to the default branch.
		for (int i = 0; i < pIndexData.size(); i++) {
			IndexData _IndexData = pIndexData.get(i);
			String _Url = Constant.BASE_URL + _IndexData.img;
			// Unused slots are hidden but keep their space: one item hides slots 2 and 3, two
			// items hide slot 3.
			if (pIndexData.size() == 1) {
				iv_2.setVisibility(View.INVISIBLE);
				iv_3.setVisibility(View.INVISIBLE);
			} else if (pIndexData.size() == 2) {
				iv_3.setVisibility(View.INVISIBLE);
			}
			switch (i) {
			case 0:
				mImageLoader.displayImage(_Url, iv_1);
				tv_product_name1.setText(_IndexData.name);// 设置产品的名字
				// Each slot gets its own listener holding that item's id, so a tap opens the
				// matching product.
				rl_1.setOnClickListener(new MyOnClickListener(_IndexData.getId()));
				break;
			case 1:
				mImageLoader.displayImage(_Url, iv_2);
				tv_product_name2.setText(_IndexData.name);// 设置产品的名字
				rl_2.setOnClickListener(new MyOnClickListener(_IndexData.getId()));
				break;
			case 2:
				mImageLoader.displayImage(_Url, iv_3);
				tv_product_name3.setText(_IndexData.name);// 设置产品的名字
				rl_3.setOnClickListener(new MyOnClickListener(_IndexData.getId()));
				break;
			default:
				break;
			}
		}
	}
	@OnClick({ R.id.iv_friend_join, R.id.iv_safe, R.id.iv_banking_service,
			R.id.iv_online })
	public void iv_banking_serviceClick(View pView) {
		// The three image shortcuts open the same screen, told apart by the type extra 1, 2 or 3;
		// the partner-join icon instead opens ActivityFriengJoin with a url and title.
		if (pView.getId() == R.id.iv_banking_service) {
			Intent _BankServiceIntent = new Intent(mActivity, ActivityImage.class);
			_BankServiceIntent.putExtra("type", 1);
			mActivity.startActivity(_BankServiceIntent);
		} else if (pView.getId() == R.id.iv_safe) {
			Intent _SafeIntent = new Intent(mActivity, ActivityImage.class);
			_SafeIntent.putExtra("type", 2);
			mActivity.startActivity(_SafeIntent);
		} else if (pView.getId() == R.id.iv_friend_join) {
			 Intent _intent = new Intent(mActivity,ActivityFriengJoin.class);
			 _intent.putExtra("url", BANKING_SERVICE);
			 _intent.putExtra("title", "伙伴加入");
			 mActivity.startActivity(_intent);
		} else if (pView.getId() == R.id.iv_online) {
			Intent _OnlineIntent = new Intent(mActivity,ActivityImage.class);
			 _OnlineIntent.putExtra("type", 3);
			 mActivity.startActivity(_OnlineIntent);
		}
	}

	/**
	 * Click listener bound to one goods id; it starts the product detail screen with that id as
	 * the goods_id extra.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private String mGoodId;
		public MyOnClickListener(String pGoodId) {
			this.mGoodId = pGoodId;
		}

		@Override
		public void onClick(View v) {
			Intent _intent = new Intent(mActivity, ActivityProductDetaile.class);
			_intent.putExtra("goods_id", mGoodId);
			mActivity.startActivity(_intent);
		}

	}
}
