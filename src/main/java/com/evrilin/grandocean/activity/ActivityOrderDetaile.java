/*
 * Shows the details of one order and lets the user act on it. initView reads the order number from
 * the launching Intent, and initData calls getNetData. getNetData posts that number to the detail
 * endpoint, parses the reply into mOrderDetaile and calls setShowData. setShowData fills the text
 * views, loads the product image and uses the numeric status to configure the bottom buttons.
 * CanleOnClick posts a cancel request with the same number and, when the body code is 200, calls
 * getNetData again so the page reflects the new status.
 */
package com.evrilin.grandocean.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evrilin.grandocean.R;
import com.evrilin.grandocean.activity.base.ActivityBase;
import com.evrilin.grandocean.bean.OrderDetaile;
import com.evrilin.grandocean.utils.Constant;
import com.evrilin.grandocean.utils.Util;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @类名 : ActivityOrderDetaile
 * @功能 : 订单详情界面
 * 
 */
@ContentView(R.layout.activity_order_detaile)
public class ActivityOrderDetaile extends ActivityBase {
	protected static final String TAG="ActivityOrderDetaile";
	@ViewInject(R.id.tv_state)
	private TextView tv_state;
	@ViewInject(R.id.tv_money)
	private TextView tv_money;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	@ViewInject(R.id.tv_people)
	private TextView tv_people;
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	@ViewInject(R.id.tv_address)
	private TextView tv_address;
	@ViewInject(R.id.tv_postman)
	private TextView tv_postman;
	@ViewInject(R.id.tv_number)
	private TextView tv_number;
	@ViewInject(R.id.tv_order_detaile)
	private TextView tv_order_detaile;
	@ViewInject(R.id.tv_price)
	private TextView tv_price;
	@ViewInject(R.id.tv_sum)
	private TextView tv_sum;
	@ViewInject(R.id.tv_pay_method)
	private TextView tv_pay_method;
	@ViewInject(R.id.tv_sum_price)
	private TextView tv_sum_price;
	@ViewInject(R.id.tv_canle)
	private TextView tv_canle;
	@ViewInject(R.id.tv_bt)
	private TextView tv_bt;
	@ViewInject(R.id.iv_order_img)
	private ImageView iv_order_img;
	@ViewInject(R.id.ll_down_order)
	private LinearLayout ll_down_order;

	private OrderDetaile mOrderDetaile;
	/**
	 * Uses the shared ImageLoader singleton, so it must be configured elsewhere before
	 * displayImage runs.
	 */
	ImageLoader mImageLoader=ImageLoader.getInstance();
	
	//订单详情页面的订单号
	private String mOrderNo;
			

	@Override
	public void initView() {
		ViewUtils.inject(this);
		// getNetData and the cancel request both send this value, so it must be read before
		// initData runs.
		mOrderNo = this.getIntent().getStringExtra("order_no");
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitle("订单详情");

		getNetData();
	}

	// 获取网络数据填充订单详情页面
	private void getNetData() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.BASE_URL + "/app/my_order_detail/";
		RequestParams params = Util.cteateRequestParams(this);
		// The order number is added on top of the common parameters so the server knows which
		// order to return.
		params.put("order_no", mOrderNo);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Other success statuses are ignored, so the page stays unfilled.
				if (statusCode==200) {
					String result = new String(responseBody);
					Log.e(TAG, result);
					
					Gson _Gson = new Gson();
					// The parsed result is kept in a field because setShowData reads it rather
					// than taking a parameter.
					mOrderDetaile = _Gson.fromJson(result, OrderDetaile.class);
					//填充页面并显示
					setShowData();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Log.e(TAG, "----------------------无网络----------------------");
			}
		});
	}
	
	
	//填充页面并显示
	@SuppressLint("NewApi")
	private void setShowData(){
		OrderDetaile.Detaile d =mOrderDetaile.data;
		// The status arrives as a string; for example "2" parses to 2. A non-numeric value throws
		// NumberFormatException here, before any view is filled.
		int state = Integer.parseInt(d.status);
		
		// The bottom field supplies the status text; states 1 and 2 reuse it as the button label.
		tv_state .setText(d.bottom);
		tv_money.setText(d.real_amount);
		tv_time.setText(d.create_time);
		tv_people.setText(d.accept_name);
		tv_phone.setText(d.telphone);
		tv_address.setText(d.address);
		tv_postman.setText(d.postcode);
		tv_number.setText(d.order_no);
		tv_order_detaile.setText(d.goods_name);
		tv_price.setText(d.goods_price);
		// Appending "" makes the value a String, so setText(CharSequence) is called rather than
		// the setText(int) overload, which treats its argument as a resource id.
		tv_sum.setText(d.goods_nums+"");
		tv_pay_method.setText(d.pay_type);
		tv_sum_price.setText(d.real_amount);
		// goods_img is appended to BASE_URL, so it must be a server-relative path.
		String _orderImg = Constant.BASE_URL+d.goods_img;
		mImageLoader.displayImage(_orderImg, iv_order_img);
		
		//状态1、2显示取消订单，3申请退款，其余隐藏底部按钮
		if (state==3) {//申请退款
			ll_down_order.setVisibility(View.VISIBLE);
			tv_canle.setVisibility(View.GONE);
			tv_bt.setText("申请退款");
			tv_bt.setBackground(this.getResources().getDrawable(R.drawable.order_detaile_red));
			tv_bt.setOnTouchListener(new MyOnTouchListener(false));
		}
		else if(state==2){
			ll_down_order.setVisibility(View.VISIBLE);
			tv_bt.setText(d.bottom);
			tv_bt.setBackground(this.getResources().getDrawable(R.drawable.order_detaile_red));
			tv_bt.setOnTouchListener(new MyOnTouchListener(false));
			tv_canle.setVisibility(View.VISIBLE);
		}
		else if (state==1) {
			ll_down_order.setVisibility(View.VISIBLE);
			tv_canle.setVisibility(View.VISIBLE);
			tv_bt.setText(d.bottom);
			tv_bt.setBackground(this.getResources().getDrawable(R.drawable.order_detaile_grey));
			// In state 1 the grey button consumes every touch, so it cannot react; cancel stays
			// available.
			tv_bt.setOnTouchListener(new MyOnTouchListener(true));
			
		}else {
			// For any other status, such as 0 or 4, the whole bottom bar is hidden.
			ll_down_order.setVisibility(View.GONE);
		}
		
		//给取消订单按钮设置监听
		tv_canle.setOnClickListener(new CanleOnClick());
	}
	
	
	/**
	 * 
	 * @类名 : ActivityOrderDetaile
	 * @功能 : 取消订单按钮设置监听
	 * 
	 */
	private class CanleOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Uses its own client and the same order number as the detail request.
			AsyncHttpClient client = new AsyncHttpClient();
			String url = Constant.BASE_URL + "/app/cancel_order/";
			RequestParams params = Util.cteateRequestParams(ActivityOrderDetaile.this);
			params.put("order_no", mOrderNo);
			client.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String result = new String(responseBody);
					try {
						JSONObject _JSONObject = new JSONObject(result);
						// The server's message is shown whether or not the cancel succeeded.
						Toast.makeText(ActivityOrderDetaile.this, _JSONObject.getString("message"), Toast.LENGTH_SHORT).show();
						// 取消成功后重新获取订单详情，显示新的状态
						if (_JSONObject.getInt("code") == 200) {
							// Re-fetching runs setShowData again, so the status text and buttons
							// update to the new state.
							getNetData();
						}
					} catch (JSONException e) {
						// Malformed JSON or a missing message or code key ends here, with only a
						// stack trace.
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					Log.e(TAG, "----------------------无网络----------------------");
				}
			});
		}
		
	}
	
	/**
	 * 
	 * @类名 : ActivityOrderDetaile
	 * @功能 : 底部按钮的触摸事件,true时消费事件，按钮不可点击
	 * 
	 */
	public class MyOnTouchListener implements View.OnTouchListener {
		/**
		 * When true, onTouch consumes every touch on the view, so its own press and click handling
		 * never runs; when false, touches pass through.
		 */
		private boolean isFlag=false;
		
		
		
		public MyOnTouchListener(boolean isFlag) {
			super();
			this.isFlag = isFlag;
		}



		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			return isFlag;
		}
		
	}
}
