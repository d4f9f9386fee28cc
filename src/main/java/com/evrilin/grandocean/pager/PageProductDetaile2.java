/*
 * Shows a product's parameter record (name, brand, weight and unit) in four text views. The base
 * constructor runs initView first, which looks the views up. Only after that does this constructor
 * store the parameter and call setData, so the views exist when their text is set.
 */
package com.evrilin.grandocean.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrilin.grandocean.R;
import com.evrilin.grandocean.bean.ProductDetaileData;
import com.evrilin.grandocean.pager.base.PageBase;

public class PageProductDetaile2 extends PageBase {
	/**
	 * Set only after super() returns, so it is still null while initView runs.
	 */
	private ProductDetaileData.Parameter mParameter;
	private TextView tv_name; // 名称
	private TextView tv_comment; // 品牌
	private TextView tv_weight; // 重量
	private TextView tv_unit; // 单位

	public PageProductDetaile2(Context ct, ProductDetaileData.Parameter pParameter) {
		super(ct);
		mParameter = pParameter;
		setData();
	}

	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.product_deatile_page2, null);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_comment = (TextView) view.findViewById(R.id.tv_comment);
		tv_weight = (TextView) view.findViewById(R.id.tv_weight);
		tv_unit = (TextView) view.findViewById(R.id.tv_unit);
		return view;
	}

	@Override
	public void initData() {
	}
	
	/**
	 * Must run after both initView and the assignment of mParameter, which the constructor order
	 * guarantees.
	 */
	private void setData() {
		tv_name.setText(mParameter.name);
		tv_comment.setText(mParameter.brand);
		tv_weight.setText(mParameter.weight);
		tv_unit.setText(mParameter.unit);
	}
}
