/*
 * Shows one product's details: the goods id comes from the launching intent and is posted to the
 * goods_detail endpoint, and the "data" object of the reply is parsed with Gson into
 * mProductDetaileData. A successful reply fills the header (image, price, description), builds the
 * three tab pages into list and binds them to the pager through setTab. The button bar and scroll
 * view stay hidden until that reply arrives, and the cart and buy handlers read
 * mProductDetaileData. A quantity stepper keeps the count between 1 and 99, and the buy handler
 * passes that count on.
 */
package com.evrilin.grandocean.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evrilin.grandocean.R;
import com.evrilin.grandocean.activity.base.ActivityBase;
import com.evrilin.grandocean.adapter.HomePageAdapter;
import com.evrilin.grandocean.bean.Data;
import com.evrilin.grandocean.bean.ProductDetaileData;
import com.evrilin.grandocean.db.DBManager;
import com.evrilin.grandocean.pager.PageProductDetaile1;
import com.evrilin.grandocean.pager.PageProductDetaile2;
import com.evrilin.grandocean.pager.PageProductDetaile3;
import com.evrilin.grandocean.pager.base.PageBase;
import com.evrilin.grandocean.utils.Constant;
import com.evrilin.grandocean.utils.SPUtils;
import com.evrilin.grandocean.utils.StringUtil;
import com.evrilin.grandocean.utils.Util;
import com.evrilin.grandocean.view.CustomViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页-产品详情
 ***/
@ContentView(R.layout.activity_product_detaile)
public class ActivityProductDetaile extends ActivityBase {
	/*标签*/
	private static final String TAG = "ActivityProductDetaile";
	/*标签选中的状态*/
	private int checkedId;
	/*静态标签*/
	@ViewInject(R.id.rg_tabs)
	private RadioGroup rg_tabs;
	/*选项卡适配器*/
	private HomePageAdapter adapter;
	/*自定义ViewPager*/
	@ViewInject(R.id.cvp_content)
	private CustomViewPager cvp_content;
	/*标签页集合*/
	List<PageBase> list = new ArrayList<PageBase>();
	/*ScrollView*/
	@ViewInject(R.id.sv_data)
	private ScrollView sv_data;
	/*无数据*/
	@ViewInject(R.id.ll_no_data)
	private RelativeLayout ll_no_data;
	/*产品的ID*/
	private String mGoodsId;
	/*加载中*/
	private Dialog mDialog;
	/*产品图片*/
	@ViewInject(R.id.ll_product_detaile_pic)
	private ImageView ll_product_detaile_pic;
	/*获取产品详细内容*/
	private ProductDetaileData mProductDetaileData;
	/*图片加载器*/
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/*下面两个按钮*/
	@ViewInject(R.id.ll_button)
	private LinearLayout ll_button;
	/*刷新*/
	@ViewInject(R.id.iv_refresh)
	private ImageView iv_refresh;
	/*产品描述*/
	@ViewInject(R.id.tv_product_detaile_description)
	private TextView tv_product_detaile_description;
	/*商品的金额*/
	@ViewInject(R.id.tv_product_detaile_money)
	private TextView tv_product_detaile_money;
	/**
	 * Decrement button; it shares subAddClick with tv_add.
	 */
	@ViewInject(R.id.tv_sub)
	private TextView tv_sub;
	@ViewInject(R.id.tv_add)
	private TextView tv_add;
	/**
	 * Quantity text; subAddClick and tv_buyOnClick parse it as an int.
	 */
	@ViewInject(R.id.tv_sum_count)
	private TextView tv_sum_count;
	/*加入购物车*/
	@ViewInject(R.id.tv_add_shop_car)
	private TextView tv_add_shop_car;
	/*购买*/
	@ViewInject(R.id.tv_buy)
	private TextView tv_buy;
	
	/**
	 * Injection has to run before any injected view is touched; goods_id is null if the intent
	 * carries no such extra.
	 */
	@Override
	public void initView() {
		ViewUtils.inject(this);
		mGoodsId=getIntent().getStringExtra("goods_id");
	}

	/**
	 * The content and the no-data view both start hidden, so nothing shows until the request's
	 * success or failure callback picks one.
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		mDialog=Util.createLoadingDialog(this);
		/*设置有数据*/
		ll_no_data.setVisibility(View.GONE);
		setDataIsShow(View.GONE);
		/*设置标题*/
		setTitle(getResources().getString(R.string.product_detaile_title));

		// The first tab is chosen only on a fresh start, before the request is sent.
		if (savedInstanceState == null) {
			checkedId = R.id.rb_tab_1;
		}
		/*去哪去网络获取商品详细内容*/
		getProductDetaileData();
	}
	/*减加*/
	@OnClick({R.id.tv_sub,R.id.tv_add})
	public void subAddClick(View pView){
		// The count is clamped: "1" with minus stays 1, "99" with plus stays 99, and "5" with plus
		// becomes 6.
		String _num=tv_sum_count.getText().toString().trim();
		int _OldNum=Integer.parseInt(_num);
		int _NewNum=_OldNum;
		if(pView.getId()==R.id.tv_sub){
			if(_OldNum>1){
				_NewNum=_OldNum-1;
			}
		}else if(pView.getId()==R.id.tv_add){
			if(_OldNum<99){
				// Re-parsing _num gives the same value as _OldNum, so this is _OldNum+1.
				_NewNum=Integer.parseInt(_num)+1;
			}
		}
		tv_sum_count.setText(_NewNum+"");
	}
	
	/*加入购物车*/
	@OnClick(R.id.tv_add_shop_car)
	public void tv_add_shop_carClick(View pView){
		// Copies id, name, sell price and image of the loaded product into a Data row and stores
		// it through a new DBManager on each click.
		DBManager _DBManager=new DBManager(this);
		ProductDetaileData.GoodDetail _GoodDetail=mProductDetaileData.good_detail;
		Data _Data=new Data();
		_Data.setId(_GoodDetail.id);
		_Data.setName(_GoodDetail.name);
		_Data.setSell_price(_GoodDetail.sell_price);
		_Data.setImg(_GoodDetail.img);
		_DBManager.addShopCar(_Data);
		Toast.makeText(this, "加入成功！", Toast.LENGTH_SHORT).show();
	}
	
	
    /**
     * A blank saved token sends the user to login; otherwise the buy screen gets the goods id and
     * the current quantity as an int.
     */
    @OnClick(R.id.tv_buy)
	public void tv_buyOnClick(View view){
    	/*判断用户是否登陆*/
		if(StringUtil.isBlank(SPUtils.getToken(this))){
			Intent _Intent=new Intent(this, ActivityLogin.class);
			startActivity(_Intent);
		}else{
			Intent _Intent=new Intent(this, ActivityBuy.class);
			_Intent.putExtra("goods_id", mProductDetaileData.good_detail.id);
			_Intent.putExtra("num", Integer.parseInt(tv_sum_count.getText().toString().trim()));
			startActivity(_Intent);
		}
    }
	/*设置标签页*/
	private void setTab() {
		/*自定义适配器*/
		adapter = new HomePageAdapter(this, list);
		/*设置数据适配器*/
		cvp_content.setAdapter(adapter);
		/*设置tab监听*/
		rg_tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					// Maps each radio id to a pager position and switches without a smooth scroll;
					// other ids do nothing.
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
							case R.id.rb_tab_1:
								cvp_content.setCurrentItem(0, false);
								break;
							case R.id.rb_tab_2:
								cvp_content.setCurrentItem(1, false);
								break;
							case R.id.rb_tab_3:
								cvp_content.setCurrentItem(3, false);
								break;
							default:
								break;
						}
					}
				});
		// The listener is set before this call, so checking the tab here also moves the pager to
		// the matching page.
		rg_tabs.check(checkedId);
	}
	/*去网络获取商品详细*/
	private void getProductDetaileData() {
		// Each call builds a new client; the shared request params from Util get the goods id
		// added.
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params;
		String url=Constant.BASE_URL+"/app/goods_detail/";
		params=Util.cteateRequestParams(this);
		params.put("goods_id", mGoodsId);
		client.post(url,params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Only status 200 is handled; it dismisses the loading dialog and reveals the
				// content.
				if(statusCode==200){
					/*取消加载条*/
					mDialog.dismiss();
					ll_no_data.setVisibility(View.GONE);
					setDataIsShow(View.VISIBLE);
					String result=new String(responseBody);
					Log.e(TAG, result);
					JSONObject _JSONObject;
					try {
						// Only the "data" object is re-serialized and mapped; if parsing throws,
						// mProductDetaileData keeps its old value, which is null on the first
						// load, and no page is built.
						_JSONObject = new JSONObject(result).getJSONObject("data");
						Gson _Gson=new Gson();
					    mProductDetaileData=_Gson.fromJson(_JSONObject.toString(), ProductDetaileData.class);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					if(mProductDetaileData!=null){
						/*显示图片的详细内容*/
						Log.e(TAG, mProductDetaileData.img_detail.size()+"---------------------------------");
						/*显示商品详细信息*/
						showGoodDeatile(mProductDetaileData.good_detail);
						// The pager height is the image count times 834 pixels, e.g. 3 images give
						// 2502.
						cvp_content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,mProductDetaileData.img_detail.size()*834));
						/*创建标签1页*/
						list.add(new PageProductDetaile1(ActivityProductDetaile.this, mProductDetaileData.img_detail));
						/*创建标签2页*/
						list.add(new PageProductDetaile2(ActivityProductDetaile.this, mProductDetaileData.parameter));
						/*创建标签3页*/
						list.add(new PageProductDetaile3(ActivityProductDetaile.this, mProductDetaileData.comment_detail));
						/*设置选项卡*/
						setTab();
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// On any failure the content and buttons are hidden and the no-data view is shown
				// instead.
				Log.e(TAG, "----------------------无网络----------------------");
				mDialog.dismiss();
				sv_data.setVisibility(View.GONE);
				ll_button.setVisibility(View.GONE);
				ll_no_data.setVisibility(View.VISIBLE);
			}
		});
	}
	/**
	 * 显示商品详细
	 * **/
	private void showGoodDeatile(ProductDetaileData.GoodDetail pGoodDetaile) {
		// The image path in the reply is relative and is joined to BASE_URL.
		String _imgUrl=Constant.BASE_URL+pGoodDetaile.img;
		mImageLoader.displayImage(_imgUrl, ll_product_detaile_pic);
        tv_product_detaile_money.setText(pGoodDetaile.sell_price);
        tv_product_detaile_description.setText(pGoodDetaile.description);
	}
	/*设置是否显示视图*/
	private void setDataIsShow(int isShow) {
		ll_button.setVisibility(isShow);
		sv_data.setVisibility(isShow);
	}
}
