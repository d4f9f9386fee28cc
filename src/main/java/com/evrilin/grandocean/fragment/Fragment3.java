/*
 * Builds the personal centre page, a ListView of titled, iconed rows plus a username label.
 * initView inflates the layout and injects the annotated views. initData must run after it,
 * because it fills the parallel title and icon lists, binds them to the adapter and handles row
 * clicks by position. The username arrives later from an asynchronous POST and is written into the
 * label when the response parses, while a failed request hides the label. The profile-settings row
 * is opened for a result so that onActivityResult can overwrite the label with a name passed back.
 */
package com.evrilin.grandocean.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrilin.grandocean.R;
import com.evrilin.grandocean.activity.ActivityDataSetting;
import com.evrilin.grandocean.activity.ActivityMyCommission;
import com.evrilin.grandocean.activity.ActivityMyOrder;
import com.evrilin.grandocean.activity.ActivityMyProxy;
import com.evrilin.grandocean.activity.ActivityOverMoney;
import com.evrilin.grandocean.activity.ActivityShopCar;
import com.evrilin.grandocean.adapter.AdapterMySelfSetting;
import com.evrilin.grandocean.fragment.base.BaseFragment;
import com.evrilin.grandocean.pager.InterfaceSetPageNumber;
import com.evrilin.grandocean.utils.Constant;
import com.evrilin.grandocean.utils.SPUtils;
import com.evrilin.grandocean.utils.StringUtil;
import com.evrilin.grandocean.utils.Util;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 个人中心
 */
public class Fragment3 extends BaseFragment{

	private static final String TAG = "Page3";
	/**
	 * Filled by ViewUtils.inject in initView; both stay null until then, so initData depends on
	 * initView having run first.
	 */
	@ViewInject(R.id.lv_setting) private ListView lv_setting;
	@ViewInject(R.id.tv_username) private TextView tv_username;
	private View view;
	private String[] mSettingArray;
	/**
	 * mListTitle and mListPic are parallel: index i of each describes row i of the list, which is
	 * also the position the click handler switches on.
	 */
	private List<String> mListTitle;
	private List<Integer> mListPic;
	
	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.page3, null);
		ViewUtils.inject(this,view);
		return view;
	}
	@Override
	public void initData() {
		// Must run before the adapter is built, since it creates the two lists the adapter is
		// given.
		getSettingContent();

		// 从网络获取用户名
		getNetUsername();
		
		AdapterMySelfSetting adapter = new AdapterMySelfSetting(mActivity,mListTitle,mListPic);
		lv_setting.setAdapter(adapter);
		lv_setting.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions follow the order of the myself_settings string array, so reordering
				// that array changes which screen each row opens.
				switch (position) {
				case 0: //我的订单
					startIntent(ActivityMyOrder.class);
					break;
				case 1: //购物车
					startIntent(ActivityShopCar.class);
					break;
				case 2: //我的代理
					startIntent(ActivityMyProxy.class);
					break;
				case 3: //我的佣金
					startIntent(ActivityMyCommission.class);
					break;
				case 4: //资料设置
					Intent intent =  new Intent(mActivity, ActivityDataSetting.class);
					// Request code 1 is passed, but onActivityResult checks only the result code.
					startActivityForResult(intent, 1);
					break;
				case 5: //余额明细
					startIntent(ActivityOverMoney.class);
					break;
				case 6: //退出登录
					SPUtils.removeLogin(mActivity);
					// 切换到第二个页面
					InterfaceSetPageNumber pageSetter = (InterfaceSetPageNumber)mActivity;
					// The host activity must implement InterfaceSetPageNumber or the cast above
					// throws ClassCastException; after the stored login is removed the pager moves
					// to page index 1.
					pageSetter.setPageNum(1); 
					
					break;

				default:
					break;
				}
				
				
			}
		});
	}
	
	/**
	 * 从网络获取用户名
	 */
	private void getNetUsername() {

		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.BASE_URL + "/app/user_center/";
		RequestParams params = Util.cteateRequestParams(mActivity);

		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				String result = new String(responseBody);

				String username = null;
				
				try {
					// The data member is read as text and parsed again as its own object before
					// username is taken from it; a missing key or malformed JSON lands in the
					// catch with username still null.
					String data = new JSONObject(result).getString("data");
					username = new JSONObject(data).getString("username");
				} catch (JSONException e) {
					Log.e(TAG, "数据解析失败！");
					e.printStackTrace();
				}

				// A null or blank name leaves the label's current text unchanged.
				if (!StringUtil.isBlank(username)) {
					tv_username.setText(username);
				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				
				// Any failed request hides the label rather than leaving it with its layout text.
				tv_username.setVisibility(View.GONE);
				
				Log.e(TAG, "----------------------无网络----------------------");
			}
		});
	}
	
	/**
	 * 在集合中添加元素
	 */
	private void getSettingContent() {
		
		int[] pics = new int[]{R.drawable.myself_imte_0,R.drawable.myself_imte_1,
							   R.drawable.myself_imte_2,R.drawable.myself_imte_3,
							   R.drawable.myself_imte_4,R.drawable.myself_imte_5,
							   R.drawable.myself_imte_6};
		
		mSettingArray = mActivity.getResources().getStringArray(R.array.myself_settings);
		mListTitle = new ArrayList<String>();
		mListPic = new ArrayList<Integer>();
		// The loop length comes from the string array, so that array must hold no more than the
		// seven entries in pics, or pics[i] throws ArrayIndexOutOfBoundsException.
		for(int i=0;i<mSettingArray.length;i++) {
			mListTitle.add(mSettingArray[i]);
			mListPic.add(pics[i]);
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		
		  // Only result code 1000 is expected to carry a new name in the username extra; any other
		  // result leaves the label as it is.
		  if (resultCode == 1000) { 
			  tv_username.setText(data.getStringExtra("username"));
		  }
		 
		
	}
}
