/*
 * Fetches orders with a POST to the my_order endpoint, keeps only those whose status is "3", and
 * shows them in a list, or a no-data text when none match. initView inflates the layout and fills
 * the annotated view fields through xUtils injection. initData starts the request, and the
 * response handler later writes to those injected views, so injection must have run first. The
 * parsed response is kept in the order field.
 */
package com.evrilin.grandocean.fragment;

import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evrilin.grandocean.R;
import com.evrilin.grandocean.adapter.AdapterOrderDetaile;
import com.evrilin.grandocean.bean.Order;
import com.evrilin.grandocean.fragment.base.BaseFragment;
import com.evrilin.grandocean.utils.Constant;
import com.evrilin.grandocean.utils.Util;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class FragmentMyOrderTab4 extends BaseFragment {
	protected static final String TAG = "FragmentMyOrderTab4";
	private Order order;
	private Dialog mDialog;
	@ViewInject(R.id.ll_data)
	private LinearLayout ll_data;
	@ViewInject(R.id.ll_no_data)
	private RelativeLayout ll_no_data;
	@ViewInject(R.id.lv_data)
	private ListView lv_data;
	@ViewInject(R.id.tv_no_data)
	private TextView tv_no_data;
	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_my_order_tab1, null);
		// Fills every @ViewInject field from this view; the asynchronous handler below reads them,
		// so this must run before any response arrives.
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	protected void initData() {
		getAllData();
	}
	
	/**
	 * 初始化数据
	 */
	private void getAllData() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.BASE_URL + "/app/my_order/";
		RequestParams params = Util.cteateRequestParams(mActivity);
		
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Only HTTP 200 is handled; any other success code leaves the views as they were.
				if (statusCode == 200) {
					String result = new String(responseBody);
					Gson gson = new Gson();
					order = gson.fromJson(result, Order.class);
					// The body carries its own code, and the list is built only when it is 200;
					// any other code updates nothing and logs nothing.
					if (order.code == 200) {
						List<Order.OrderDetaileData> filteredOrders = new ArrayList<Order.OrderDetaileData>();		
						for (int i = 0; i < order.data.size(); i++) {
							// Status is compared as a string, so for orders with statuses "1",
							// "3", "3" the filter keeps two rows.
							if (order.data.get(i).status.equals("3")) {
								filteredOrders.add(order.data.get(i));
							}
						}
						if (filteredOrders.size()==0) {
							lv_data.setVisibility(View.GONE);
							tv_no_data.setVisibility(View.VISIBLE);
							return;
						} else {
							AdapterOrderDetaile adapter = new AdapterOrderDetaile(mActivity, filteredOrders);
							lv_data.setAdapter(adapter);
							tv_no_data.setVisibility(View.GONE);
							lv_data.setVisibility(View.VISIBLE);
						}
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Network and HTTP errors are only logged; the list keeps whatever it showed
				// before.
				Log.e(TAG, "----------------------无网络----------------------");
			}
		});
	}

}
