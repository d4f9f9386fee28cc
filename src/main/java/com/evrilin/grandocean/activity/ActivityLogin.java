/*
 * Signs the user in with an account name or phone number and a password, and links to registration
 * and password recovery. A login tap checks both fields, creates a loading dialog and posts the
 * account together with the MD5 of the password; every reply path dismisses that dialog. When the
 * body code is 200, the user id and token are stored through SPUtils, and the activity returns
 * result 1 and closes; otherwise the server's message is shown. Registration is started for a
 * result, and a result code of 1 from it closes this screen too.
 */
package com.evrilin.grandocean.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evrilin.grandocean.MainActivity;
import com.evrilin.grandocean.R;
import com.evrilin.grandocean.activity.base.ActivityBase;
import com.evrilin.grandocean.bean.Login;
import com.evrilin.grandocean.utils.Constant;
import com.evrilin.grandocean.utils.MD5;
import com.evrilin.grandocean.utils.SPUtils;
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

@ContentView(R.layout.activity_login)
public class ActivityLogin extends ActivityBase {

	protected static final String TAG = "ActivityLogin";
	@ViewInject(R.id.et_login_username)
	private EditText et_login_username;
	@ViewInject(R.id.et_login_password)
	private EditText et_login_password;
	@ViewInject(R.id.bt_login)
	private Button bt_login;
	@ViewInject(R.id.tv_forget_password)
	private TextView tv_forget_password;
	@ViewInject(R.id.tv_reg_user)
	private TextView tv_reg_user;
	private Dialog mDialog;

	@Override
	public void initView() {
		ViewUtils.inject(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitle(getResources().getString(R.string.login_login));
	}

	@OnClick({R.id.bt_login, R.id.tv_reg_user, R.id.tv_forget_password})
	public void onClick(View pView) {
		switch (pView.getId()) {
			case R.id.bt_login:
				// Both fields are trimmed, so input made only of spaces counts as empty and is
				// rejected before any request is sent.
				String _username= et_login_username.getText().toString().trim();
				String _password=et_login_password.getText().toString().trim();
				if (TextUtils.isEmpty(_username) ) {
					Toast.makeText(this,"请输入用户名或手机号！",Toast.LENGTH_LONG).show();
				} else if(TextUtils.isEmpty(_password)){
					Toast.makeText(this,"请输入密码！",Toast.LENGTH_LONG).show();
				} else {
					// The dialog is kept in mDialog because the reply callbacks close it.
					mDialog=Util.createLoadingDialog(this);
					login(_username,_password);
				}
				break;
			case R.id.tv_reg_user:
				Intent _IntentReg = new Intent(this,ActivityRegister.class);
				startActivityForResult(_IntentReg, 1);
				break;
			case R.id.tv_forget_password:
				startActivity(new Intent(this, ActivityForget.class));
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code 1, such as one from the registration screen started with request code 1,
		// also closes this screen; the request code is not checked.
		if (resultCode ==  1) {
			finish();
		}
	}

	private void login(String pUsername, String pPassword) {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.BASE_URL + "/app/login/";
		RequestParams params = Util.cteateRequestParams(this);
		params.put("account", pUsername);
		// The password is sent as its MD5 hash, not as typed.
		params.put("pwd", MD5.getMD5Str(pPassword));
		client.post(url, params, new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// Success here only means an HTTP reply arrived; the outcome is read from the code
			// field of the JSON body.
			String result=new String(responseBody);
			String _code=null;
			String _message=null;
			try {
				JSONObject jObject=new JSONObject(result);
				_code=jObject.getString("code");
				_message = jObject.getString("message");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// A code that is missing, or anything other than "200" (for example "500"), counts as
			// a failed login.
			if (!StringUtil.isBlank(_code)&&_code.equals("200")) {
				Gson _Gson=new Gson();
				Login _Login=_Gson.fromJson(result, Login.class);
				SPUtils.saveAppUserID(ActivityLogin.this, _Login.data.getId(),_Login.data.getToken());
				Toast.makeText(ActivityLogin.this,"登录成功！",Toast.LENGTH_SHORT).show();
				Intent intentLogin = new Intent(ActivityLogin.this, MainActivity.class);
				// Result code 1 tells the caller that the login succeeded; the intent carries no
				// extras.
				setResult(1, intentLogin);
				ActivityLogin.this.finish();
				mDialog.dismiss();
			} else {
				Toast.makeText(ActivityLogin.this,_message,Toast.LENGTH_SHORT).show();
				mDialog.dismiss();
			}
		}
		@SuppressWarnings("deprecation")
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			Log.e(TAG, "----------------------无网络----------------------");
			mDialog.dismiss();
		}
		});
	}
}
