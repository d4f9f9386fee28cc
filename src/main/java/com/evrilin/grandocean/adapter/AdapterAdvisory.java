/*
 * Shows product rows: an image loaded by Universal Image Loader from BASE_URL plus the item's
 * path, the name, the price, sales and comment counts, and an add-to-cart label. Tapping the label
 * stores the row's item through DBManager and shows a toast. Views are cached in a tagged
 * ViewHolder, and the image, texts and click listener are set again on every bind.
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
import com.evrilin.grandocean.bean.Data;
import com.evrilin.grandocean.db.DBManager;
import com.evrilin.grandocean.utils.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AdapterAdvisory extends AdapterBase {
    private List<Data> mApplications = new ArrayList<Data>();
    /**
     * This is the library's shared loader. It must be initialized with a configuration before
     * displayImage is called.
     */
    private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Kept for the click handler, which needs a Context for DBManager and the toast.
	 */
	private Context mContext;

    public AdapterAdvisory(Context pContext, List<Data> pApplications) {
        super(pContext, pApplications);
		mContext = pContext;
        mApplications = pApplications;

    }

    public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
        ViewHolder _ViewHolder;
        if (pConvertView == null) {
            _ViewHolder = new ViewHolder();
            pConvertView = getLayoutInflater().inflate(R.layout.advisory_list_item, null);
            _ViewHolder.iv_advisory_image = (ImageView) pConvertView.findViewById(R.id.iv_advisory_image);
            _ViewHolder.tv_pruduct_name = (TextView) pConvertView.findViewById(R.id.tv_pruduct_name);
            _ViewHolder.tv_add_shop_car = (TextView) pConvertView.findViewById(R.id.tv_add_shop_car);
            _ViewHolder.tv_sell_price = (TextView) pConvertView.findViewById(R.id.tv_sell_price);
            _ViewHolder.tv_sell_num = (TextView) pConvertView.findViewById(R.id.tv_sell_num);

            pConvertView.setTag(_ViewHolder);
        }else {
            _ViewHolder= (ViewHolder) pConvertView.getTag();
        }
       // Declared final so the click listener below can capture the item shown in this row.
       final Data _data = mApplications.get(pPosition);
        // Plain concatenation with no slash added, so img has to fit directly after BASE_URL.
        String _ImgUrl = Constant.BASE_URL + _data.img;
        mImageLoader.displayImage(_ImgUrl, _ViewHolder.iv_advisory_image);
        _ViewHolder.tv_pruduct_name.setText(_data.name);
        _ViewHolder.tv_sell_price.setText("￥ " + _data.sell_price);
        // For example, sale 12 and comments 3 give "总销量：12（3人评价）".
        _ViewHolder.tv_sell_num.setText("总销量："+_data.sale+"（"+_data.comments+"人评价）");

        // The listener is replaced on every bind, so a recycled row adds the item it shows now,
        // not the one it was first built for.
        _ViewHolder.tv_add_shop_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new DBManager is created on each tap, and nothing here keeps it.
                DBManager _DbManager = new DBManager(mContext);
                _DbManager.addShopCar(_data);
                Toast.makeText(mContext, "已加入购物车", Toast.LENGTH_SHORT).show();
            }
        });

        return pConvertView;
    }
    private class ViewHolder {
        public ImageView iv_advisory_image;
        public TextView tv_pruduct_name;
        public TextView tv_add_shop_car;
        public TextView tv_sell_price;
        public TextView tv_sell_num;
    }
}
