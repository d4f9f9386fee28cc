/*
 * Shows the shopping cart: rows are loaded from DBManager into _BuyShops, shown through
 * AdapterShopCar, and this activity serves as the adapter's callback for deletions, selection and
 * totals. The total is always re-read from the database, not summed from the list. An order can be
 * placed only when the cart holds exactly one product.
 */
package com.evrilin.grandocean.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilin.grandocean.R;
import com.evrilin.grandocean.activity.base.ActivityBase;
import com.evrilin.grandocean.adapter.AdapterShopCar;
import com.evrilin.grandocean.bean.BuyShop;
import com.evrilin.grandocean.bean.ShopCarItem;
import com.evrilin.grandocean.db.DBManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 购物车
 * */
@ContentView(R.layout.activity_shop_car)
public class ActivityShopCar extends ActivityBase implements AdapterShopCar.InterfaceShopCar{
	private static final String TAG = "ActivityShopCar";
	//订单的集合
	private List<BuyShop> _BuyShops=new ArrayList<BuyShop>();
	@ViewInject(R.id.lv_order_list)
	private ListView lv_order_list;
	//订单的总额
	@ViewInject(R.id.tv_order_sum)
	private TextView tv_order_sum;
	
    //没有数据
	@ViewInject(R.id.ll_no)
	private LinearLayout ll_no;
	//确认订单
	@ViewInject(R.id.ll_down_order)
	private LinearLayout ll_down_order;
	//购物车适配器
	private AdapterShopCar mAdapterShopCar;
	
	@Override
	public void initView() {
		ViewUtils.inject(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitle("购物车");
		moniData();
		setAllPriceSumTextView();
	}
	//从数据库加载购物车数据
	public void moniData(){
		// Replaces _BuyShops with the database rows; notifyPage only reads the list, so calling it
		// before the adapter is built is fine.
		DBManager _DbManager=new DBManager(this);
		_BuyShops=_DbManager.getAllData();
		notifyPage();
		mAdapterShopCar=new AdapterShopCar(this, _BuyShops);
		lv_order_list.setAdapter(mAdapterShopCar);
	}
	@Override
	public void delItem(int pPosition) {
		// Removes the row only from the in-memory list; the total is then re-read from the
		// database.
		_BuyShops.remove(pPosition);
		setAllPriceSumTextView();
		notifyPage();
		mAdapterShopCar.notifyDataSetChanged();
	}
	/**
	 * 被选中
	 * */
	@Override
	public void chooseProduct(Map<Integer, ShopCarItem> pMap){
		// Only logs the names of the selected items and changes no state.
		for (int i = 0; i < _BuyShops.size(); i++) {
			String _allId=_BuyShops.get(i).getProduct_id();
			ShopCarItem _ShopCarItem=pMap.get(_allId);
			if(_ShopCarItem!=null){
				Log.e(TAG, "已经选择:"+pMap.get(_allId).getPruductnName());
			}
		}
	}
	/*下单*/
	@OnClick(R.id.ll_down_order)
	public void ll_down_orderOnClick(View pView){
		
		// Exactly one item opens the buy screen with its id and count; zero or several items show
		// a toast, though with zero the order bar is already hidden.
		if(_BuyShops.size()==1){
			Intent _Intent=new Intent(ActivityShopCar.this, ActivityBuy.class);
			_Intent.putExtra("goods_id", _BuyShops.get(0).getProduct_id());
			_Intent.putExtra("num",_BuyShops.get(0).getNum());
			startActivity(_Intent);
		}else{
			Toast.makeText(this, "当前只能购买一种产品！", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void setAllPriceSumTextView() {
		// A null total, e.g. from an empty cart, is shown as "0".
		DBManager _DBManager=new DBManager(this);
		String _allPrice=_DBManager.getAllPrice();
		if(_allPrice==null){
			_allPrice="0";
		}
		tv_order_sum.setText(_allPrice);
	}
	
	/**
	 * An empty list shows the no-data view and hides the list and the order bar; otherwise the
	 * reverse.
	 */
	private void notifyPage(){
		if(_BuyShops.size()==0){
			ll_no.setVisibility(View.VISIBLE);
			ll_down_order.setVisibility(View.GONE);
			lv_order_list.setVisibility(View.GONE);
		}else{
			ll_no.setVisibility(View.GONE);
			ll_down_order.setVisibility(View.VISIBLE);
			lv_order_list.setVisibility(View.VISIBLE);
		}
	}
}
