/*
 * Same screen as the first order tab and reuses its layout, but keeps only orders whose status is
 * the string "1". The full my_order list is fetched and filtered into a new list in server order,
 * and only that subset reaches the adapter. The loading dialog and the two empty-state views work
 * as in the first tab: a failure shows ll_no_data, and an empty filtered list shows tv_no_data.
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

public class FragmentMyOrderTab2 extends BaseFragment {

	protected static final String TAG = "FragmentMyOrderTab2";
	@ViewInject(R.id.lv_data) private ListView lv_data;
	@ViewInject(R.id.tv_no_data) private TextView tv_no_data;
	@ViewInject(R.id.ll_no_data) private RelativeLayout ll_no_data;
	@ViewInject(R.id.ll_data) private LinearLayout ll_data;
	private Order order;
	private Dialog mDialog;

	@Override
	protected View initView(LayoutInflater inflater) {
		// Inflates fragment_my_order_tab1, so the injected ids must match that layout.
		View view = inflater.inflate(R.layout.fragment_my_order_tab1, null);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	protected void initData() {
		getAllData();

	}

	private void getAllData() {
		mDialog = Util.createLoadingDialog(mActivity);
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.BASE_URL + "/app/my_order/";
		RequestParams params = Util.cteateRequestParams(mActivity);

		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					mDialog.dismiss();
					ll_data.setVisibility(View.VISIBLE);
					ll_no_data.setVisibility(View.GONE);
					String result = new String(responseBody);
					Gson gson = new Gson();
					order = gson.fromJson(result, Order.class);

					// A body code other than 200 leaves the list and the no-data text as the
					// layout set them.
					if (order.code == 200) {
						// 只保留状态为 "1" 的订单
						List<Order.OrderDetaileData> orderList = new ArrayList<Order.OrderDetaileData>();
						// Example: statuses "1", "2", "1" give a two-row list holding the first
						// and third orders in that order; if none match, the no-data text is shown
						// even though the server returned orders.
						for (int i = 0; i < order.data.size(); i++) {
							// equals compares whole strings, so a status of "01" or " 1" does not
							// match.
							if (order.data.get(i).status.equals("1")) {
								orderList.add(order.data.get(i));
							}
						}
						if (orderList.size() == 0) {
							lv_data.setVisibility(View.GONE);
							tv_no_data.setVisibility(View.VISIBLE);
						} else {
							AdapterOrderDetaile adapter = new AdapterOrderDetaile(mActivity, orderList);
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
