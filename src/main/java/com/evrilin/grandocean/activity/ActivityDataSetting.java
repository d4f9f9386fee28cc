/*
 * Lets the user view and edit a profile name and sex. initData fetches the current values from the
 * server and shows them, two tap-to-toggle panels edit them on screen, and the save button posts
 * them back. The labels in tv_name and tv_sex are the only state shared between the fetch, the
 * editors and the save, so whatever is displayed is what gets sent. Sex travels as a code, 1 or 2,
 * and getSex and getNumSex convert between that code and its label. After a successful save the
 * activity returns result 1000 with the new name and closes.
 */
package com.evrilin.grandocean.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilin.grandocean.R;
import com.evrilin.grandocean.activity.base.ActivityBase;
import com.evrilin.grandocean.fragment.Fragment3;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_data_setting)
public class ActivityDataSetting extends ActivityBase {
	protected static final String TAG = null;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.rl_name)
	private RelativeLayout rl_name;
	@ViewInject(R.id.rl_select_sex)
	private RelativeLayout rl_select_sex;
	@ViewInject(R.id.rl_select_name)
	private LinearLayout rl_select_name;
	@ViewInject(R.id.tv_name_sure)
	private TextView tv_name_sure;
	@ViewInject(R.id.et_name)
	private EditText et_name;
	@ViewInject(R.id.tv_sure)
	private TextView tv_sure;
	@ViewInject(R.id.rg_select)
	private RadioGroup rg_select;
	@ViewInject(R.id.rb_nan)
	private RadioButton rb_nan;
	@ViewInject(R.id.rb_nv)
	private RadioButton rb_nv;
	@ViewInject(R.id.rl_sex)
	private RelativeLayout rl_sex;
	@ViewInject(R.id.tv_sex)
	private TextView tv_sex;
	@ViewInject(R.id.tv_sure_save)
	private TextView tv_sure_save;
	@ViewInject(R.id.rl_area)
	private RelativeLayout rl_area;

	@Override
	public void initView() {
		// Sets the layout from @ContentView and fills the annotated fields; initData and every
		// click handler depend on these fields being injected first.
		ViewUtils.inject(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitle(getResources().getString(R.string.data_setting_title));
		getNetData();
	}

	@OnClick({ R.id.rl_name })
	public void rl_nameOnClcik(View view) {
		// Toggles the name editor, and opening it closes the sex editor, so at most one panel is
		// open at a time.
		if (rl_select_name.getVisibility() == View.VISIBLE) {
			rl_select_name.setVisibility(View.GONE);
		} else {
			rl_select_name.setVisibility(View.VISIBLE);
			if (rl_select_sex.getVisibility() == View.VISIBLE) {
				rl_select_sex.setVisibility(View.GONE);
			}
		}
	}

	@OnClick({ R.id.tv_name_sure })
	public void tv_name_sureOnClick(View view) {
		rl_select_name.setVisibility(View.GONE);
		// A blank or all-space entry leaves the shown name unchanged, but the panel still closes.
		String etName = et_name.getText().toString().trim();
		if (!StringUtil.isBlank(etName)) {
			tv_name.setText(etName);
		}
	}

	@OnClick({ R.id.rl_sex })
	public void rl_sexOnClick(View view) {
		if (rl_select_sex.getVisibility() == View.VISIBLE) {
			rl_select_sex.setVisibility(View.GONE);
		} else {
			rl_select_sex.setVisibility(View.VISIBLE);
			if (rl_select_name.getVisibility() == View.VISIBLE) {
				rl_select_name.setVisibility(View.GONE);
			}
		}
	}

	@OnClick({ R.id.tv_sure })
	public void tv_sureOnClick(View view) {
		rl_select_sex.setVisibility(View.GONE);
		// If neither button is checked, the shown label stays as it was.
		if (rb_nan.isChecked()) {
			tv_sex.setText("男");
		} else if (rb_nv.isChecked()) {
			tv_sex.setText("女");
		}
	}

	@OnClick({ R.id.tv_sure_save })
	public void tv_sure_saveOnClick(View view) {
		getSaveData();
	}

	@OnClick({ R.id.rl_area })
	public void rl_areaOnClcik(View view) {
		Intent _Intent = new Intent(this, ActivityAreaList.class);
		startActivity(_Intent);
	}

	// 联网获取数据
	private void getNetData() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.BASE_URL + "/app/my_info/";
		RequestParams params = Util.cteateRequestParams(this);
		// The handler is created on the UI thread, so its callbacks run there and can write to the
		// views directly.
		client.post(url, params, new AsyncHttpResponseHandler() {
			@SuppressWarnings("deprecation")
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					String result = new String(responseBody);
					Log.e(TAG, result);
					try {
						JSONObject jo = new JSONObject(result);
						// getString returns the text of the data value, which is then parsed as an
						// array whose first entry is this user; for example, data
						// [{"username":"a","sex":"2"}] shows a and 女.
						String data = jo.getString("data");
						JSONArray ja = new JSONArray(data);
						JSONObject joo = ja.getJSONObject(0);
						String username = (String) joo.get("username");
						String sex = (String) joo.get("sex");
						tv_name.setText(username);
						tv_sex.setText(getSex(Integer.parseInt(sex)));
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

	private void getSaveData() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.BASE_URL + "/app/update_my_info/";
		RequestParams params = Util.cteateRequestParams(this);
		// The name and sex are read back from the displayed labels, so text still sitting in the
		// edit box and never confirmed is not sent.
		params.put("username", tv_name.getText().toString().trim());
		params.put("sex", getNumSex(tv_sex.getText().toString().trim()));
		client.post(url, params, new AsyncHttpResponseHandler() {
			@SuppressWarnings("deprecation")
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {
					String result = new String(responseBody);
					Log.e(TAG, result);
					Toast.makeText(ActivityDataSetting.this, "修改成功！", Toast.LENGTH_LONG).show();
					// This intent only carries the username extra back to the caller through
					// setResult; it is never started.
					Intent _Intent = new Intent(ActivityDataSetting.this, Fragment3.class);
					_Intent.putExtra("username", tv_name.getText().toString().trim());
					setResult(1000, _Intent);
					finish();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.e(TAG, "----------------------无网络----------------------");
			}
		});
	}

	/**
	 * Maps 1 to 男 and 2 to 女; any other code yields null.
	 */
	public String getSex(int sex) {
		String _Sex = null;
		if (sex == 1) {
			_Sex = "男";
		} else if (sex == 2) {
			_Sex = "女";
		}
		return _Sex;
	}

	public int getNumSex(String sex) {
		// Any label other than 男 or 女, including an empty one, is sent as 1.
		int i = 1;
		if (sex.equals("男")) {
			i = 1;
		} else if (sex.equals("女")) {
			i = 2;
		}
		return i;
	}

}
