/*
 * Shows one help article. initView reads the article id from the launching intent, and initData
 * posts it to the help_detail endpoint. The data object in the reply supplies the title and an
 * HTML body, which is wrapped in a minimal page and rendered in the WebView. On a network failure
 * only a log line is written and the page stays empty.
 */
package com.evrilin.grandocean.activity;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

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

@ContentView(R.layout.webview)
public class ActivityHelpDetaile extends ActivityBase {
	protected static final String TAG = "ActivityHelpDetaile";
	@ViewInject(R.id.wv)
	private WebView wv;
	private String mId;

	@Override
	public void initView() {
		ViewUtils.inject(this);
		// The id is read here so that it is available when initData calls getNetData, which sends
		// it as help_id.
		mId = getIntent().getStringExtra("id");
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		getNetData();
	}

	private void getNetData() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.BASE_URL + "/app/help_detail/";
		RequestParams params = Util.cteateRequestParams(this);
		params.put("help_id", mId);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@SuppressWarnings("deprecation")
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					String result = new String(responseBody);
					Log.e(TAG, result);
					try {
						JSONObject jo = new JSONObject(result);
						String data = jo.getString("data");
						// data is read as text and then parsed again, so this works whether the
						// server sends an object or a string holding one.
						JSONObject jbData = new JSONObject(data);
						String _Title = jbData.getString("up_name");
						jbData.getString("name");
						String _Content = jbData.getString("content");
						setTitle(_Title);
						wv.getSettings().setJavaScriptEnabled(true);
						wv.getSettings().setDefaultTextEncodingName("utf-8");
						// With a null base URL, relative links and images in the content are not
						// resolved against any site.
						wv.loadDataWithBaseURL(null, "<html><body>" + _Content + "</body></html>", "text/html", "utf-8", null);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.e(TAG, "----------------------无网络----------------------");
			}
		});
	}

}
