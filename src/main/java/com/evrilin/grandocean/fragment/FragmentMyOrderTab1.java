/*
 * Lists every order returned by the my_order endpoint, with no filtering by status. getAllData
 * shows a loading dialog and posts the request built by Util.cteateRequestParams. The callbacks
 * then switch between the data container and the no-data layout. Inside the data container, an
 * empty order list shows a no-data text instead of the ListView.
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

import org.apache.http.Header;

public class FragmentMyOrderTab1 extends BaseFragment {

	protected static final String TAG = "FragmentMyOrderTab1";
	@ViewInject(R.id.lv_data) private ListView lv_data;
	@ViewInject(R.id.tv_no_data) private TextView tv_no_data;
	/**
	 * Two levels of empty state: ll_no_data replaces the whole data area after a network failure,
	 * while tv_no_data sits inside it for a successful but empty result.
	 */
	@ViewInject(R.id.ll_no_data) private RelativeLayout ll_no_data;
	@ViewInject(R.id.ll_data) private LinearLayout ll_data;
	private Order order;
	private Dialog mDialog;
	
	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_my_order_tab1, null);
		ViewUtils.inject(this,view);
		return view;
	}

	@Override
	protected void initData() {
		getAllData();
		
	}
	
	private void getAllData() {
		// Kept in a field so that both callbacks can dismiss it.
		mDialog = Util.createLoadingDialog(mActivity);
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.BASE_URL + "/app/my_order/";
		RequestParams params = Util.cteateRequestParams(mActivity);

		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(statusCode == 200){	
					mDialog.dismiss();
					ll_data.setVisibility(View.VISIBLE);
					ll_no_data.setVisibility(View.GONE);
				
				String result = new String(responseBody);
				Gson gson = new Gson();
				order = gson.fromJson(result, Order.class);
				
				// The body's own code field must also be 200; otherwise the containers are already
				// switched but the list and the no-data text keep their layout visibility.
				if(order.code == 200) {
				// An empty list hides the ListView and shows tv_no_data inside the now-visible
				// data area.
				if (order.data.size() == 0) {

					lv_data.setVisibility(View.GONE);
					tv_no_data.setVisibility(View.VISIBLE);

				} else {
					AdapterOrderDetaile adapter = new AdapterOrderDetaile(mActivity,order.data);
					lv_data.setAdapter(adapter);
					tv_no_data.setVisibility(View.GONE);
					lv_data.setVisibility(View.VISIBLE);

				}

				}
				
				}
				
				
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				
				Log.e(TAG, "----------------------无网络----------------------");
				// Failure hides the data area and shows the full no-data layout.
				mDialog.dismiss();
				ll_data.setVisibility(View.GONE);
				ll_no_data.setVisibility(View.VISIBLE);
				
			}
		});
		
	}
}
