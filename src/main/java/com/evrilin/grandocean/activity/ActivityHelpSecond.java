/*
 * Lists the help entries of one category and opens a chosen entry in detail. The category id comes
 * from the launching intent and is posted as cat_id. Gson maps the JSON reply onto Help, whose
 * data list feeds AdapterHelp. A tap on row n passes the id of mHelp.data entry n to
 * ActivityHelpDetaile, which loads that article itself.
 */
package com.evrilin.grandocean.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.evrilin.grandocean.R;
import com.evrilin.grandocean.activity.base.ActivityBase;
import com.evrilin.grandocean.adapter.AdapterHelp;
import com.evrilin.grandocean.bean.Help;
import com.evrilin.grandocean.utils.Constant;
import com.evrilin.grandocean.utils.Util;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

@ContentView(R.layout.activity_help_second)
public class ActivityHelpSecond extends ActivityBase {
	protected static final String TAG = "ActivityHelpSecond";
	@ViewInject(R.id.lv_data)
	private ListView lv_data;
	private AdapterHelp mAdapterHelp;
	private Help mHelp;
	private String mId;

	@Override
	public void initView() {
		ViewUtils.inject(this);
		// The id must be set before initData runs getNetData, which sends it as cat_id.
		mId = getIntent().getStringExtra("id");
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitle("帮助");
		getNetData();
		// The listener is attached before the reply arrives, but rows exist only once the adapter
		// is installed, and mHelp is assigned just before that, so a click always finds it set.
		lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent _Intent = new Intent(ActivityHelpSecond.this, ActivityHelpDetaile.class);
				_Intent.putExtra("id", mHelp.data.get(position).id);
				startActivity(_Intent);
			}
		});
	}

	private void getNetData() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.BASE_URL + "/app/help_list_two/";
		RequestParams params = Util.cteateRequestParams(this);
		params.put("cat_id", mId);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					String result = new String(responseBody);
					Log.e(TAG, result);
					Gson _Gson = new Gson();
					// The whole reply body is mapped onto Help, with no separate code check. List
					// positions match mHelp.data indexes because the same list backs the adapter.
					mHelp = _Gson.fromJson(result, Help.class);
					mAdapterHelp = new AdapterHelp(ActivityHelpSecond.this, mHelp.data);
					lv_data.setAdapter(mAdapterHelp);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.e(TAG, "----------------------无网络----------------------");
			}
		});
	}

}
