/*
 * Shows the user's delivery addresses fetched from the server and returns the chosen one to the
 * caller. getNetData posts to the address-list endpoint, parses the JSON reply with Gson into
 * mAddress and feeds its data to the list adapter. A tap sends back the whole parsed Address plus
 * the tapped position with result code 123. The ll_down_area view opens the add-address screen,
 * and the list is fetched again on restart.
 */
package com.evrilin.grandocean.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.evrilin.grandocean.R;
import com.evrilin.grandocean.activity.base.ActivityBase;
import com.evrilin.grandocean.adapter.AdapterAddress;
import com.evrilin.grandocean.bean.Address;
import com.evrilin.grandocean.utils.Constant;
import com.evrilin.grandocean.utils.Util;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

@ContentView(R.layout.activity_area)
public class ActivityAreaList extends ActivityBase {

	@ViewInject(R.id.lv_area_list)
	private ListView lv_area_list;
	@ViewInject(R.id.ll_down_area)
	private LinearLayout ll_down_area;

	private Address mAddress;
	private AdapterAddress mAdapterAddress;

	protected static final String TAG = "ActivityAreaList";

	@Override
	public void initView() {
		// Fills the @ViewInject fields; lv_area_list and ll_down_area stay null until this runs.
		ViewUtils.inject(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {

		setTitle(" 收货地址");
		getNetData();

		lv_area_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent _Intent = new Intent(ActivityAreaList.this, ActivityBuy.class);
				// mAddress is set only by a successful fetch, and that fetch is also what gives
				// the list its rows to tap.
				_Intent.putExtra("address", mAddress);
				_Intent.putExtra("position", position);
				setResult(123,_Intent);
				finish();
			}
		});
	}

	/**
	 * 请求网络获取收货人信息
	 */
	private void getNetData() {
		AsyncHttpClient client = new AsyncHttpClient();
		
		String url = Constant.BASE_URL + "/app/address_list/";
		RequestParams params = Util.cteateRequestParams(this);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
				// Decodes the body with the platform default charset before parsing.
				String result = new String(responseBody);
				Gson _Gson = new Gson();
				mAddress = _Gson.fromJson(result, Address.class);
				mAdapterAddress = new AdapterAddress(
						ActivityAreaList.this, mAddress.data);
				lv_area_list.setAdapter(mAdapterAddress);
			};
			@Override
			public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
				// A failed request only logs; the list keeps whatever adapter it already had, or
				// none.
				Log.e(TAG, "----------------------无网络----------------------");
			}
		});
	}

	@OnClick(R.id.ll_down_area)
	public void ll_down_areaOnClick(View view) {
		Intent _Intent = new Intent(this, ActivityAddNewAddress.class);
		startActivity(_Intent);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Fetches again when returning from another screen, for example after adding an address,
		// so the list shows the server's current data.
		getNetData();
	}
}
