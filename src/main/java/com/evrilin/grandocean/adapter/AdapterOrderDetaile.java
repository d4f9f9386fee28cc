/*
 * Shows order rows: product image from BASE_URL plus its path, order number, name, unit price,
 * quantity, a computed total, and a status button. The button's background and touch handling
 * depend on whether status is "2". Tapping the row opens ActivityOrderDetaile with the order
 * number under the "order_no" extra. Views are cached in a tagged ViewHolder, and each bind sets
 * new listeners that capture the current row's data.
 */
package com.evrilin.grandocean.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrilin.grandocean.R;
import com.evrilin.grandocean.activity.ActivityOrderDetaile;
import com.evrilin.grandocean.adapter.base.AdapterBase;
import com.evrilin.grandocean.bean.Order;
import com.evrilin.grandocean.utils.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AdapterOrderDetaile extends AdapterBase {
    /**
     * Replaced by the caller's list in the constructor, not copied.
     */
    private List<Order.OrderDetaileData> mOrderDetailes = new ArrayList<Order.OrderDetaileData>();
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private Context mContext;

    public AdapterOrderDetaile(Context pContext, List<Order.OrderDetaileData> pOrderDetailes) {
        super(pContext, pOrderDetailes);
        mOrderDetailes = pOrderDetailes;
        mContext = pContext;
    }

    /**
     * View.setBackground needs API 16, and this annotation silences the lint check for it.
     */
    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder _ViewHolder;
        if (convertView == null) {
            _ViewHolder = new ViewHolder();
            convertView = getLayoutInflater().inflate(R.layout.myorder_item, null);
            _ViewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            _ViewHolder.iv_product_img = (ImageView) convertView.findViewById(R.id.iv_product_img);
            _ViewHolder.tv_product_detaile = (TextView) convertView.findViewById(R.id.tv_product_detaile);
            _ViewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            _ViewHolder.tv_sum = (TextView) convertView.findViewById(R.id.tv_sum);
            _ViewHolder.tv_pay_method = (TextView) convertView.findViewById(R.id.tv_pay_method);
            _ViewHolder.tv_sum_price = (TextView) convertView.findViewById(R.id.tv_sum_price);
            _ViewHolder.tv_button = (TextView) convertView.findViewById(R.id.tv_button);
            convertView.setTag(_ViewHolder);
        }else {
            _ViewHolder= (ViewHolder) convertView.getTag();
        }
        // Final so the row click listener can read this row's order_no.
        final Order.OrderDetaileData _OrderDetaileDatas = mOrderDetailes.get(position);
        String _url = Constant.BASE_URL + _OrderDetaileDatas.img;
        mImageLoader.displayImage(_url, _ViewHolder.iv_product_img);
        _ViewHolder.tv_number.setText(_OrderDetaileDatas.order_no);
        _ViewHolder.tv_product_detaile.setText(_OrderDetaileDatas.name);
        _ViewHolder.tv_price.setText(_OrderDetaileDatas.goods_price);
        _ViewHolder.tv_sum.setText(_OrderDetaileDatas.goods_nums);
        // A null status throws here. Status "2" gets the red background and a touch listener that
        // returns false, so the button still handles touches itself. Any other status gets grey
        // and a listener that returns true, which consumes every touch before the button's own
        // handling.
        if (_OrderDetaileDatas.status.equals("2")) {
            _ViewHolder.tv_button.setBackground(mContext.getResources().getDrawable(R.drawable.order_detaile_red));
            _ViewHolder.tv_button.setOnTouchListener(new MyOnTouchListener(false));
        }else {
            _ViewHolder.tv_button.setBackground(mContext.getResources().getDrawable(R.drawable.order_detaile_grey));
            _ViewHolder.tv_button.setOnTouchListener(new MyOnTouchListener(true));
        }
        _ViewHolder.tv_button.setText(_OrderDetaileDatas.bottom);
        // Price is parsed as float and quantity as int. For example, "12.5" and "3" give 37.5,
        // shown as "37.5", while "10" and "3" show "30.0". Non-numeric text, or a quantity such as
        // "3.0", throws NumberFormatException.
        float sumPrice = (Float.parseFloat(_OrderDetaileDatas.goods_price))*(Integer.parseInt(_OrderDetaileDatas.goods_nums));
        _ViewHolder.tv_sum_price.setText(sumPrice + "");

        _ViewHolder.tv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Set again on every bind, so a recycled row opens the order it shows now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent _Intent = new Intent(mContext, ActivityOrderDetaile.class);
                _Intent.putExtra("order_no", _OrderDetaileDatas.order_no);
                mContext.startActivity(_Intent);
            }
        });

        return convertView;
    }

    /**
     *  OnTouchListener自定义监听器
     *  重写onTouch方法根据isFlag的值来判断是否要处理touch事件
     */
    public class MyOnTouchListener implements View.OnTouchListener{

        /**
         * Returned straight from onTouch: true consumes the touch, false passes it on to the
         * view's normal handling.
         */
        private boolean isFlag = false;
        public MyOnTouchListener(boolean isFlag) {
            this.isFlag = isFlag;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return isFlag;
        }

    }

    class ViewHolder {
        private TextView tv_number;
        private ImageView iv_product_img;
        private TextView tv_product_detaile;
        private TextView tv_price;
        private TextView tv_sum;
        private TextView tv_pay_method;
        private TextView tv_sum_price;
        private TextView tv_button;
    }
}
