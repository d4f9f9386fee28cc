/*
 * Fetches a commission list from the server and shows it in a ListView. initData hides all three
 * content views, creates a loading dialog and calls getNetData. getNetData posts the parameters
 * from Util.cteateRequestParams to the commission endpoint. On a reply the handler dismisses the
 * dialog, parses the body with Gson into mCommision, and shows either the list (body code 200) or
 * the ll_no panel. A transport or HTTP failure shows ll_no_data instead.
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
import com.evrilin.grandocean.adapter.AdapterCommision;
import com.evrilin.grandocean.bean.Commision;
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
 * @类名 : ActivityMyCommission
 * @功能 : 我的佣金主界面
 * 
 */
@ContentView(R.layout.activity_my_commission)
public class ActivityMyCommission extends ActivityBase {
	protected static final String TAG="ActivityMyCommission";
	@ViewInject(R.id.lv)
	private ListView lv;
	@ViewInject(R.id.iv_refresh)
	private ImageView iv_refresh;
	@ViewInject(R.id.ll_no_data)
	private RelativeLayout ll_no_data;
	@ViewInject(R.id.ll_no)
	private LinearLayout ll_no;

	/**
	 * Holds the last parsed response; it is overwritten on each successful reply.
	 */
	private Commision mCommision;
	private Dialog mDialog;

	@Override
	public void initView() {
		ViewUtils.inject(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitle("我的佣金");
		//初始化Dialog
		mDialog = Util.createLoadingDialog(this);

		// All three views start hidden so nothing shows until the request answers; each handler
		// then reveals one of them.
		lv.setVisibility(View.GONE);
		ll_no_data.setVisibility(View.GONE);
		ll_no.setVisibility(View.GONE);
		
		getNetData();
	}

	// 获取网数据，显示我的佣金列表
	private void getNetData() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.BASE_URL + "/app/commision/";
		RequestParams params = Util.cteateRequestParams(this);
		client.post(url, params, new AsyncHttpResponseHandler() {
			// The adapter lives inside the handler, so each response builds a new one.
			private AdapterCommision mAdapterCommision;

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result = new String(responseBody);
				// Dismissed before parsing, so the dialog closes whatever the body contains.
				mDialog.dismiss();

				Gson _Gson = new Gson();
				mCommision = _Gson.fromJson(result, Commision.class);
				
				// This code comes from the JSON body, not the HTTP status; any other value, such
				// as 500, takes the else branch.
				if(mCommision.code==200){
					mAdapterCommision = new AdapterCommision(ActivityMyCommission.this,
							mCommision.data);
					lv.setAdapter(mAdapterCommision);
					
					lv.setVisibility(View.VISIBLE);
					ll_no_data.setVisibility(View.GONE);
					ll_no.setVisibility(View.GONE);
				}else{
					// The server answered but with a non-200 body code, so ll_no is shown rather
					// than the network-failure panel.
					lv.setVisibility(View.GONE);
					ll_no_data.setVisibility(View.GONE);
					ll_no.setVisibility(View.VISIBLE);

				}
				
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Log.e(TAG, "----------------------无网络----------------------");
				mDialog.dismiss();
				
				// The request itself failed, so ll_no_data is shown, kept apart from the ll_no
				// case above.
				lv.setVisibility(View.GONE);
				ll_no_data.setVisibility(View.VISIBLE);
				ll_no.setVisibility(View.GONE);
			}
		});
	}
}
