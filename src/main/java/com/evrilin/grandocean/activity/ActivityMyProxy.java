/*
 * Fetches a proxy list from the server and shows it under a header row. initData hides the list,
 * its title row and both empty panels, then calls getNetData. getNetData posts the parameters from
 * Util.cteateRequestParams to the proxy endpoint. On a reply the handler dismisses the loading
 * dialog, parses the body into a Proxy, and either fills the list and shows it with ll_title (body
 * code 200) or shows ll_no. A failed request shows ll_no_data.
 */
package com.evrilin.grandocean.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.evrilin.grandocean.R;
import com.evrilin.grandocean.activity.base.ActivityBase;
import com.evrilin.grandocean.adapter.AdapterProxy;
import com.evrilin.grandocean.bean.Proxy;
import com.evrilin.grandocean.utils.Constant;
import com.evrilin.grandocean.utils.Util;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 
 * @类名 : ActivityMyProxy
 * @功能 : 我的代理主界面
 * 
 */
@ContentView(R.layout.activity_my_proxy)
public class ActivityMyProxy extends ActivityBase {
	protected static final String TAG="ActivityMyProxy";
	@ViewInject(R.id.ll_title)
	private LinearLayout ll_title;
	@ViewInject(R.id.lv)
	private ListView lv;
	@ViewInject(R.id.iv_refresh)
	private ImageView iv_refresh;
	@ViewInject(R.id.ll_no_data)
	private RelativeLayout ll_no_data;
	@ViewInject(R.id.ll_no)
	private LinearLayout ll_no;

	/**
	 * Replaced with a new adapter on every successful reply.
	 */
	private AdapterProxy mAdapterProxy;
	private Dialog mDialog;

	@Override
	public void initView() {
		ViewUtils.inject(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitle("我的代理");
		mDialog = Util.createLoadingDialog(this);

		// Hidden at the start so no empty header or list flashes before the reply arrives.
		ll_no_data.setVisibility(View.GONE);
		lv.setVisibility(View.GONE);
		ll_title.setVisibility(View.GONE);
		ll_no.setVisibility(View.GONE);

		getNetData();
	}

	// 获取网数据，显示我的代理列表
	private void getNetData() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.BASE_URL + "/app/my_cps/";
		RequestParams params = Util.cteateRequestParams(this);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result = new String(responseBody);
				// Dismissed before parsing, so the dialog closes whatever the body holds.
				mDialog.dismiss();

				Gson _Gson = new Gson();
				Proxy _Proxy = _Gson.fromJson(result, Proxy.class);

				// This code comes from the JSON body, not the HTTP status; anything but 200 shows
				// ll_no.
				if (_Proxy.code == 200) {
					mAdapterProxy = new AdapterProxy(ActivityMyProxy.this,
							_Proxy.data);
					lv.setAdapter(mAdapterProxy);
					
					ll_no_data.setVisibility(View.GONE);
					lv.setVisibility(View.VISIBLE);
					// The title row is shown only together with the list, because it heads the
					// list's columns.
					ll_title.setVisibility(View.VISIBLE);
					ll_no.setVisibility(View.GONE);
				} else {
					// The server answered with a non-200 body code, so ll_no is shown rather than
					// the network-failure panel.
					ll_no_data.setVisibility(View.GONE);
					lv.setVisibility(View.GONE);
					ll_title.setVisibility(View.GONE);
					ll_no.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Log.e(TAG, "----------------------无网络----------------------");
				mDialog.dismiss();

				// A failed request shows ll_no_data, kept apart from the ll_no case.
				ll_no_data.setVisibility(View.VISIBLE);
				lv.setVisibility(View.GONE);
				ll_title.setVisibility(View.GONE);
				ll_no.setVisibility(View.GONE);
			}
		});
	}

}
