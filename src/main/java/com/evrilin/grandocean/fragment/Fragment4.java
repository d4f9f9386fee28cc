/*
 * Shows the help topics. initData starts an asynchronous POST for the help list and sets a row
 * click handler. A 200 response is parsed by Gson into a Help object, kept in mHelp, and its data
 * list is bound to the ListView through AdapterHelp. Clicking a row opens ActivityHelpSecond with
 * the id of the entry at that position.
 */
package com.evrilin.grandocean.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.evrilin.grandocean.R;
import com.evrilin.grandocean.activity.ActivityHelpSecond;
import com.evrilin.grandocean.adapter.AdapterHelp;
import com.evrilin.grandocean.bean.Help;
import com.evrilin.grandocean.fragment.base.BaseFragment;
import com.evrilin.grandocean.utils.Constant;
import com.evrilin.grandocean.utils.Util;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/*
 * 使用帮助
 */
public class Fragment4 extends BaseFragment{
	protected static final String TAG = "Fragment4";
	@ViewInject(R.id.lv_data) private ListView lv_data;
	private AdapterHelp mAdapterHelp;
	/**
	 * Set only in the success callback; the click handler reads it, so it holds the list the
	 * adapter currently displays.
	 */
	private Help mHelp;
	
	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.page4, null);
		ViewUtils.inject(this,view);
		return view;
	}
	@Override
	public void initData() {
		getNetData();
		
		lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mActivity,ActivityHelpSecond.class);
				// Row position indexes mHelp.data directly, the same list handed to AdapterHelp,
				// so row N maps to entry N.
				intent.putExtra("id", mHelp.data.get(position).id);
				mActivity.startActivity(intent);
				
			}
		});
	}
	
	private void getNetData() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.BASE_URL + "/app/help_list/";
		RequestParams params = Util.cteateRequestParams(mActivity);

		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				
				// Other status codes leave the list without an adapter.
				if(statusCode == 200){		
				
				String result = new String(responseBody);
				Gson gson = new Gson();
				mHelp = gson.fromJson(result, Help.class);
				mAdapterHelp = new AdapterHelp(mActivity, mHelp.data);
				lv_data.setAdapter(mAdapterHelp);
				
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// Failure only logs, so the list stays empty.
				Log.e(TAG, "----------------------无网络----------------------");
				
			}
		});
	}
}
