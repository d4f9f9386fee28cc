/*
 * Registers a user: the submit listener is bound only while the agreement box is checked, and
 * otherwise is replaced by one that asks for agreement. Submitting checks the phone and password
 * fields in order, then posts the phone, both passwords as MD5 hashes and the referral code. A
 * reply code of "200" stores the returned user id and token, sets result 1 and closes the screen;
 * any other code shows the server message.
 */
package com.evrilin.grandocean.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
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

/**
 * 注册
 * **/
@ContentView(R.layout.activity_register)
public class ActivityRegister extends ActivityBase {
	/*日志*/
	private static final String TAG = "ActivityRegister";
	@ViewInject(R.id.et_phone)
	private EditText et_phone;//用户名
	@ViewInject(R.id.et_password)
	private EditText et_password;//密码
	@ViewInject(R.id.et_re_passwrod)
	private EditText et_re_password;//再次密码
	@ViewInject(R.id.et_recommend)
	private EditText et_recommend;//推荐人
	/*已有信息*/
	@ViewInject(R.id.tv_alread_info)
	private TextView tv_alread_info;
	/*用户登录*/
	@ViewInject(R.id.tv_alread_username)
	private TextView tv_alread_username;
	/*加载中*/
	private Dialog mDialog;
	/*注册按钮*/
	@ViewInject(R.id.bt_submit)
	private Button bt_submit;
	/*同意用户协议*/
	@ViewInject(R.id.cb_is_agree)
	private CheckBox cb_is_agree;
	
	@Override
	public void initView() {
		ViewUtils.inject(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitle("注册");
		// If the box starts unchecked the button gets no listener here, so taps do nothing until
		// the box is toggled.
		if(cb_is_agree.isChecked()){
			bt_submit.setOnClickListener(bt_submitClick);
		}
		cb_is_agree.setOnCheckedChangeListener(agreeReg);
	}
	/*同意用户协议*/
	public CompoundButton.OnCheckedChangeListener agreeReg=new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if(isChecked){
				bt_submit.setOnClickListener(bt_submitClick);
			}else{
				bt_submit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(ActivityRegister.this, "请勾选用户协议！", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	};
	/*注册按钮点击*/
	public View.OnClickListener bt_submitClick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Checks stop at the first failure: an empty phone, an empty password, a password
			// under 6 characters ("12345" fails) or a mismatch each show a toast; the referral
			// code may be empty.
			String phoneNum=et_phone.getText().toString().trim();
			String password=et_password.getText().toString().trim();
			String rePassword=et_re_password.getText().toString().trim();
			String recommend=et_recommend.getText().toString().trim();
			if(TextUtils.isEmpty(phoneNum)){
				Toast.makeText(ActivityRegister.this, "手机号不能为空!", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(password)){
				Toast.makeText(ActivityRegister.this, "密码不能为空!", Toast.LENGTH_SHORT).show();
			}else if(password.length()<6){
				Toast.makeText(ActivityRegister.this, "密码不能小于6位!", Toast.LENGTH_SHORT).show();
			}else if(!password.equals(rePassword)){
				Toast.makeText(ActivityRegister.this, "两次密码不一致！", Toast.LENGTH_SHORT).show();
			}else{
				// mDialog is set here, and the register callbacks dismiss it.
				mDialog=Util.createLoadingDialog(ActivityRegister.this);
				register(phoneNum,password,rePassword,recommend);
			}
		}
	};
	/*用户协议*/
	@OnClick(R.id.tv_alread_info)
	public void tv_alread_infoOnClikc(View pView){
		Intent _Intent=new Intent(this, ActivityPact.class);
		startActivity(_Intent);
	}
	
	/*关闭注册界面*/
	@OnClick(R.id.tv_alread_username)
	public void tv_alread_usernameClick(View pView) {
		Log.e(TAG, "关闭");
		finish();
	}
	
	/**
	 * 去网络注册
	 * */
	private void register(String pUsername,String pPassword,String pRePassword,String pRecommend) {
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params;
		String url=Constant.BASE_URL+"/app/register/";
		params=Util.cteateRequestParams(ActivityRegister.this);
		params.put("mobile", pUsername);
		// Both passwords are sent as MD5 hashes, never as plain text.
		params.put("pwd", MD5.getMD5Str(pPassword));
		params.put("re_pwd", MD5.getMD5Str(pRePassword));
		params.put("ref_code", pRecommend);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// If the reply isn't valid JSON, _code stays null and the else branch runs.
				String result=new String(responseBody);
				String _code = null;
				String _message = null;
				try {
					_code = new JSONObject(result).getString("code");
					_message = new JSONObject(result).getString("message");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// On code "200" the whole reply is mapped to Login and its data id and token are
				// saved locally.
				if(!StringUtil.isBlank(_code)&& _code.equals("200")){
					Gson _Gson=new Gson();
					Login _Login=_Gson.fromJson(result, Login.class);
					/*本地化用户id，用户保存数据到服务器上*/
					SPUtils.saveAppUserID(ActivityRegister.this, _Login.data.getId(),_Login.data.getToken());
					Toast.makeText(ActivityRegister.this, "注册成功！", Toast.LENGTH_SHORT).show();
					Intent _Intent=new Intent(ActivityRegister.this,ActivityLogin.class);
					// The caller receives result code 1 along with an intent that names
					// ActivityLogin.
					ActivityRegister.this.setResult(1, _Intent);
					mDialog.dismiss();
					finish();
				}else{
					Toast.makeText(ActivityRegister.this, _message, Toast.LENGTH_SHORT).show();
					mDialog.dismiss();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A network failure only closes the dialog and shows no message.
				Log.e(TAG, "----------------------无网络----------------------");
				mDialog.dismiss();
			}
		});
	}
	
	/**
	 * Callback with a single method for closing the login screen after registration.
	 */
	public interface RegisterSuccess{
		/*注册成功关闭登录界面*/
		public abstract void closeLogin();
	}
}
