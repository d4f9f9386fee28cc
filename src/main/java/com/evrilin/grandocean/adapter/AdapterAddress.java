/*
 * Fills area_item rows with a saved address: the recipient's name, phone number and one joined
 * address string. Each row caches its three TextViews in a ViewHolder kept as the view's tag, so
 * recycled rows skip the lookups.
 */
package com.evrilin.grandocean.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrilin.grandocean.R;
import com.evrilin.grandocean.adapter.base.AdapterBase;
import com.evrilin.grandocean.bean.Address;

import java.util.ArrayList;
import java.util.List;

public class AdapterAddress extends AdapterBase {

	/**
	 * The constructor replaces this initial list with the caller's list, so later changes to that
	 * list show up here.
	 */
	private List<Address.AddressData> mData = new ArrayList<Address.AddressData>();
	public AdapterAddress(Context pContext, List<Address.AddressData> pList) {
		super(pContext, pList);
		mData = pList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder _ViewHolder;
		// A null convertView means there is no recycled row, so a new one is inflated and its
		// views are cached; otherwise the holder is read back from the tag.
		if (convertView == null) {
			_ViewHolder = new ViewHolder();
			convertView = getLayoutInflater().inflate(R.layout.area_item, null);
			_ViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			_ViewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			_ViewHolder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
			convertView.setTag(_ViewHolder);
		}else {
			_ViewHolder= (ViewHolder) convertView.getTag();
		}
		Address.AddressData _AddressData = mData.get(position);
		
		_ViewHolder.tv_name.setText(_AddressData.accept_name);
		_ViewHolder.tv_phone.setText(_AddressData.mobile);
		// The parts are joined with no separator. For example, province "A", city "B", area "C"
		// and address "D" show as "ABCD", and a null part appears as "null".
		_ViewHolder.tv_area.setText(_AddressData.province+_AddressData.city+_AddressData.area+_AddressData.address);
		
		return convertView;
	}
	
	class ViewHolder {
		private TextView tv_name;
		private TextView tv_phone;
		private TextView tv_area;
	}

}
