/*
 * Binds cart rows of BuyShop to the shop_car_item layout and lets each row delete its product or
 * change its quantity. Each action opens a new DBManager and works on the product id. It then
 * updates the row's BuyShop and visible text, and finally calls the hosting Context through
 * InterfaceShopCar so the host can drop the row or recompute the cart total. The host Context must
 * implement that interface.
 */
package com.evrilin.grandocean.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilin.grandocean.R;
import com.evrilin.grandocean.adapter.base.AdapterBase;
import com.evrilin.grandocean.bean.BuyShop;
import com.evrilin.grandocean.bean.ShopCarItem;
import com.evrilin.grandocean.db.DBManager;
import com.evrilin.grandocean.utils.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterShopCar extends AdapterBase {

	private Context mContext;
	private List<BuyShop> mList;
	private Map<Integer, ShopCarItem> mReadSell;
	private InterfaceShopCar mInterfaceShopCar;
	private ImageLoader mImageLoader = ImageLoader.getInstance();

	public AdapterShopCar(Context pContext, List<BuyShop> pList) {
		super(pContext, pList);
		this.mContext = pContext;
		this.mList = pList;
		mReadSell = new HashMap<Integer, ShopCarItem>();
		// Throws ClassCastException when the Context passed in does not implement
		// InterfaceShopCar.
		this.mInterfaceShopCar = (InterfaceShopCar) this.mContext;
	}

	public class ViewHolder {
		ImageView iv_advisory_image;
		TextView tv_pruduct_name;
		TextView tv_count;
		TextView tv_sum_price;
		TextView tv_shop_car_del;
		TextView tv_substruction;
		TextView tv_add;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A recycled row keeps its ViewHolder as its tag, so findViewById runs only when a new row
		// is inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getLayoutInflater().inflate(R.layout.shop_car_item,
					null);
			holder.iv_advisory_image = (ImageView) convertView
					.findViewById(R.id.iv_advisory_image);
			holder.tv_pruduct_name = (TextView) convertView
					.findViewById(R.id.tv_pruduct_name);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.tv_sum_price = (TextView) convertView.findViewById(R.id.tv_sum_price);
			holder.tv_shop_car_del = (TextView) convertView.findViewById(R.id.tv_shop_car_del);
			holder.tv_substruction = (TextView) convertView.findViewById(R.id.tv_substruction);
			holder.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BuyShop buyShop = mList.get(position);
		mImageLoader.displayImage(Constant.BASE_URL + buyShop.getImg(),holder.iv_advisory_image);
		holder.tv_pruduct_name.setText(buyShop.getName());
		holder.tv_count.setText(buyShop.getNum()+ "");
		holder.tv_sum_price.setText(buyShop.getAllsum() );
		// The listeners are set again on every bind, so a recycled view acts on the BuyShop and
		// position it shows now.
		holder.tv_shop_car_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The database row is deleted first, and then the host is asked to remove this
				// position from its list.
				DBManager dbManager =new DBManager(mContext);
				dbManager.deleteShopByProductId(buyShop.getProduct_id());
				mInterfaceShopCar.delItem(position);
				Toast.makeText(mContext, "已删除", Toast.LENGTH_SHORT).show();
			}
		});
		holder.tv_substruction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DBManager dbManager =new DBManager(mContext);
				// The current quantity is read from the database, not from buyShop, and the new
				// count is based on that stored value.
				int oldNum = dbManager.getNumByProductId(buyShop.getProduct_id());
				// Only counts above 1 go down, so this button never lowers a quantity below 1. For
				// example, a stored 3 at price "2.5" gives newNum 2 and a subtotal of 5.0, shown
				// as "5.0".
				if(oldNum>1){
					int newNum = oldNum-1;
					// Float.parseFloat throws NumberFormatException if the price text is not a
					// number.
					float newAllPrice = newNum * Float.parseFloat(buyShop.getPrice());
					dbManager.updateCount(buyShop.getProduct_id(),newNum,buyShop.getPrice());
					buyShop.setNum(newNum);
					buyShop.setAllsum(newAllPrice + "");
					holder.tv_count.setText(newNum + "");
					holder.tv_sum_price.setText(newAllPrice + "");
					// This runs after the row shows its new values, so the host can refresh the
					// cart-wide total.
					mInterfaceShopCar.setAllPriceSumTextView();
				}
			}
		});
		holder.tv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DBManager dbManager =new DBManager(mContext);
				int oldNum = dbManager.getNumByProductId(buyShop.getProduct_id());
				// Only stored counts from 1 to 99 go up, so the result is at most 100. For
				// example, 3 at price "2.5" becomes 4, with a subtotal of 10.0.
				if(oldNum <= 99 && oldNum >=1){
					int newNum = oldNum+1;
					float newAllPrice = newNum * Float.parseFloat(buyShop.getPrice());
					dbManager.updateCount(buyShop.getProduct_id(),newNum,buyShop.getPrice());
					buyShop.setNum(newNum);
					buyShop.setAllsum(newAllPrice + "");
					holder.tv_count.setText(newNum + "");
					holder.tv_sum_price.setText(newAllPrice + "");
					mInterfaceShopCar.setAllPriceSumTextView();
				}
			}
		});
		return convertView;
	}

	/**
	 * These are the callbacks the host Context provides. delItem is called after a database
	 * delete, and setAllPriceSumTextView after any quantity change.
	 */
	public interface InterfaceShopCar {
		public void chooseProduct(Map<Integer, ShopCarItem> Items);
		public void delItem(int position);
		public void setAllPriceSumTextView();
	}
}
