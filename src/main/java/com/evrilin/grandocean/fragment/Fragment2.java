/*
 * Shows the server's product list in a pull-to-refresh list, with a no-data view and a loading
 * dialog. initView reuses one cached root view and dialog across calls, and initData posts to the
 * product list endpoint and wires the refresh and item-click listeners. Each successful reply
 * replaces the stored response and the adapter, and item taps read their goods id from that stored
 * response.
 */
package com.evrilin.grandocean.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.evrilin.grandocean.R;
import com.evrilin.grandocean.activity.ActivityProductDetaile;
import com.evrilin.grandocean.adapter.AdapterAdvisory;
import com.evrilin.grandocean.bean.AdvisoryItem;
import com.evrilin.grandocean.fragment.base.BaseFragment;
import com.evrilin.grandocean.utils.Constant;
import com.evrilin.grandocean.utils.JsonValidator;
import com.evrilin.grandocean.utils.Util;
import com.evrilin.grandocean.view.pullrefreshview.PullToRefreshBase;
import com.evrilin.grandocean.view.pullrefreshview.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class Fragment2 extends BaseFragment {
	protected static final String TAG = "Fragment2";
	@ViewInject(R.id.ptr_advisory_list)
	private PullToRefreshListView ptr_advisory_list;
	@ViewInject(R.id.ll_no_data)
	private RelativeLayout ll_no_data;
	@ViewInject(R.id.iv_refresh) private ImageView iv_refresh;
	private int page;
	private Dialog mDialog;
	/**
	 * Latest parsed response; the item-click handler indexes its data list by row position.
	 */
	private AdvisoryItem _AdvisoryItem;
	private boolean isFlag = true;
	private JsonValidator mJsonValidator;
	private AdapterAdvisory _AdapterAdvisory;
	private List<AdvisoryItem> mAdvisoryItem = new ArrayList<AdvisoryItem>();
	private View rootView = null;

	@Override
	public View initView(LayoutInflater inflater) {
		// The root and the dialog are built only on the first call; later calls reuse them and
		// repeat the injection and list setup.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.page2, null);
			mDialog = Util.createLoadingDialog(mActivity);
		}
		ViewUtils.inject(this, rootView); // 注入View和事件
		mJsonValidator = new JsonValidator();
		// 设置滚动加载的样式
		ptr_advisory_list.setPullLoadEnabled(false);
		// Both pull-up and scroll loading are off, so only pulling down triggers a reload.
		ptr_advisory_list.setScrollLoadEnabled(false);
		ViewGroup parent = (ViewGroup) rootView.getParent();  
        // A cached view may still be attached to its old container; it must be detached before
        // being returned, since a view can have only one parent.
        if (parent != null) {  
            parent.removeView(rootView);  
        }  
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void initData() {
		getData();
	}

	private void getData() {
		getNetData();

		/**
		 * 下拉刷新数据
		 */
		ptr_advisory_list
				.setOnRefreshListener(allRefreshListener);
		// 点击每一个itme后进入
		ptr_advisory_list.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent _intent = new Intent(mActivity,
								ActivityProductDetaile.class);
						// position is used directly as the index into the data list of the latest
						// response.
						_intent.putExtra("goods_id",
								_AdvisoryItem.data.get(position).id);
						mActivity.startActivity(_intent);
					}
				});
	}

	private PullToRefreshBase.OnRefreshListener<ListView> allRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// A pull-down repeats the same request; the pull-up callback is left empty since pull
			// loading is disabled.
			getNetData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		}
	};

	private void onLoaded() {
		// Resets both refresh indicators after a load finishes.
		ptr_advisory_list.onPullDownRefreshComplete();
		ptr_advisory_list.onPullUpRefreshComplete();
	}

	private void getNetData() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.BASE_URL + "/app/product_list/";
		RequestParams params = Util.cteateRequestParams(mActivity);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				mDialog.dismiss();
				ll_no_data.setVisibility(View.GONE);
				ptr_advisory_list.setVisibility(View.VISIBLE);
				String result = new String(responseBody);
				Gson gson = new Gson();
				_AdvisoryItem = gson.fromJson(result, AdvisoryItem.class);
				// A new adapter is built over the reply's data on every success, replacing the
				// previous one rather than appending to it.
				_AdapterAdvisory = new AdapterAdvisory(mActivity, _AdvisoryItem.data);
				ptr_advisory_list.getRefreshableView().setAdapter(
						_AdapterAdvisory);
				onLoaded();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Log.e(TAG, "----------------------无网络----------------------");
				mDialog.dismiss();
				// On failure the list is hidden and the no-data view is shown in its place.
				ll_no_data.setVisibility(View.VISIBLE);
				ptr_advisory_list.setVisibility(View.GONE);
			}
		});
	}

}
