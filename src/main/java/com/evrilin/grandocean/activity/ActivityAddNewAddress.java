/*
 * Collects a new delivery address from six text fields and posts it to the server's add_address
 * endpoint when the submit button is clicked. The click first shows a loading dialog, then
 * addAddress sends the request asynchronously, starting from the params that hold the saved uid
 * and token. Both the success and the failure callback dismiss that dialog, so it must exist
 * before the request starts. A reply whose JSON code is "200" shows a success toast and closes the
 * screen; any other reply shows the server's message and keeps the form open.
 */
package com.evrilin.grandocean.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evrilin.grandocean.R;
import com.evrilin.grandocean.activity.base.ActivityBase;
import com.evrilin.grandocean.utils.Constant;
import com.evrilin.grandocean.utils.StringUtil;
import com.evrilin.grandocean.utils.Util;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增收货地址
 * **/
@ContentView(R.layout.activity_add_new_address)
public class ActivityAddNewAddress extends ActivityBase {
	/*日志*/
	private static final String TAG = "ActivityAddNewAddress";
	/**
	 * Filled by ViewUtils.inject in initView; null until then.
	 */
	@ViewInject(R.id.et_accept_name)
	private EditText et_accept_name;//收货人
	@ViewInject(R.id.et_mobile)
	private EditText et_mobile;//手机号
	@ViewInject(R.id.et_province)
	private EditText et_province;//省
	@ViewInject(R.id.et_city)
	private EditText et_city;//市
	@ViewInject(R.id.et_area)
	private EditText et_area;//区
	@ViewInject(R.id.et_address)
	private EditText et_address;//详细地址
	/*加载中*/
	private Dialog mDialog;

	@Override
	public void initView() {
		// Binds the @ViewInject fields and wires the @OnClick submit handler; without it the
		// fields stay null and the button does nothing.
		ViewUtils.inject(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitle("新增地址");
	}

	/*保存按钮点击*/
	@OnClick(R.id.bt_submit)
	public void bt_submitOnClick(View pView) {
		// Kept in a field because the asynchronous callbacks dismiss it later.
		mDialog = Util.createLoadingDialog(this);
		addAddress();
	}

	/**
	 * 去网络添加地址
	 * */
	private void addAddress() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params;
		String url = Constant.BASE_URL + "/app/add_address/";
		// The six form values are added on top of the uid/token params, each trimmed of
		// surrounding spaces.
		params = Util.cteateRequestParams(ActivityAddNewAddress.this);
		params.put("accept_name", et_accept_name.getText().toString().trim());
		params.put("mobile", et_mobile.getText().toString().trim());
		params.put("province", et_province.getText().toString().trim());
		params.put("city", et_city.getText().toString().trim());
		params.put("area", et_area.getText().toString().trim());
		params.put("address", et_address.getText().toString().trim());
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Body decoded with the platform default charset.
				String result = new String(responseBody);
				String _code = null;
				String _message = null;
				// If parsing fails or the "code" key is missing, the exception is only printed and
				// _code stays null, which leads to the else branch below.
				try {
					JSONObject jObject = new JSONObject(result);
					_code = jObject.getString("code");
					_message = jObject.getString("message");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mDialog.dismiss();
				// isBlank guards the null code before equals, e.g. code "200" shows the toast and
				// calls finish(); code "500" or null shows _message instead.
				if (!StringUtil.isBlank(_code) && _code.equals("200")) {
					Toast.makeText(ActivityAddNewAddress.this, "添加成功！", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(ActivityAddNewAddress.this, _message, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A network or HTTP failure only logs and dismisses the dialog, so the form stays
				// filled for another try.
				Log.e(TAG, "----------------------无网络----------------------");
				mDialog.dismiss();
			}
		});
	}
}
