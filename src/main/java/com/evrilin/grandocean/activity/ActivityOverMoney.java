/*
 * Shows the account balance. getNetData posts the parameters from Util.cteateRequestParams to the
 * balance endpoint. On an HTTP 200 reply it reads data from the JSON body, parses that again as an
 * object and writes its balance field into tv_over_money. A JSON error shows a toast, and a
 * network failure is only logged.
 */
package com.evrilin.grandocean.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilin.grandocean.R;
import com.evrilin.grandocean.activity.base.ActivityBase;
import com.evrilin.grandocean.utils.Constant;
import com.evrilin.grandocean.utils.Util;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @类名 : ActivityOverMoney
 * @功能 : 用户账号余额界面
 * 
 */
@ContentView(R.layout.activity_over_money)
public class ActivityOverMoney extends ActivityBase {
	protected static final String TAG="ActivityOverMoney";
	@ViewInject(R.id.tv_over_money)
	private TextView tv_over_money;

	@Override
	public void initView() {
		ViewUtils.inject(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitle(this.getResources().getString(R.string.over_money_title));
		
		getNetData();
	}

	//获取账号余额
	private void getNetData() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.BASE_URL + "/app/my_balance/";
		RequestParams params = Util.cteateRequestParams(this);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Other success statuses are ignored, and the text view keeps its layout default.
				if (statusCode==200) {
					String result = new String(responseBody);
					
					String overMoneyData;
					try {
						// getString returns the text of data whether it is a nested object or a
						// JSON string, so re-parsing works in both cases.
						overMoneyData = new JSONObject(result).getString("data");
						// For example, {"data":{"balance":"12.50"}} gives "12.50", which is shown
						// as is with no number formatting.
						String overMoney =  new JSONObject(overMoneyData).getString("balance");
						
						tv_over_money.setText(overMoney);
					} catch (JSONException e) {
						// A missing "data" or "balance" key lands here.
						Toast.makeText(ActivityOverMoney.this, "数据获取失败！", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Only logged, so no message reaches the user and the balance text is left
				// unchanged.
				Log.e(TAG, "----------------------无网络----------------------");
			}
		});
	}
}
