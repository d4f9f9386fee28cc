/*
 * Lists commission records in my_commision_item rows: user name, completion time, level, order
 * amount and commission. An extra view v is shown only under the last row. A ViewHolder kept as
 * the view's tag caches the six views.
 */
package com.evrilin.grandocean.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrilin.grandocean.R;
import com.evrilin.grandocean.adapter.base.AdapterBase;
import com.evrilin.grandocean.bean.CommisionData;

import java.util.ArrayList;
import java.util.List;

public class AdapterCommision extends AdapterBase {
	/**
	 * Public, and after construction it is the same list the caller passed in.
	 */
	public List<CommisionData> mData = new ArrayList<CommisionData>();
	public AdapterCommision(Context pContext, List<CommisionData> pList) {
		super(pContext, pList);
		mData = pList;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder _ViewHolder;
		if (convertView == null) {
			_ViewHolder = new ViewHolder();
			convertView = getLayoutInflater().inflate(
					R.layout.my_commision_item, null);
			_ViewHolder.tv_username = (TextView) convertView
					.findViewById(R.id.tv_username);
			_ViewHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			_ViewHolder.tv_level = (TextView) convertView
					.findViewById(R.id.tv_level);
			_ViewHolder.tv_money = (TextView) convertView
					.findViewById(R.id.tv_money);
			_ViewHolder.tv_commision = (TextView) convertView
					.findViewById(R.id.tv_commision);
			
			_ViewHolder.v = convertView.findViewById(R.id.v);
			convertView.setTag(_ViewHolder);
		} else {
			_ViewHolder = (ViewHolder) convertView.getTag();
		}
		// Both branches are needed because a recycled row keeps its old visibility. With 5
		// records, only position 4 shows v.
		if (position == mData.size()-1) {
			_ViewHolder.v.setVisibility(View.VISIBLE);
		}else {
			_ViewHolder.v.setVisibility(View.GONE);
		}
		CommisionData _CommisionData = mData.get(position);
		_ViewHolder.tv_username.setText(_CommisionData.username);
		_ViewHolder.tv_time.setText(_CommisionData.completion_time);
		_ViewHolder.tv_level.setText(_CommisionData.pos);
		_ViewHolder.tv_money.setText(_CommisionData.order_amount);
		_ViewHolder.tv_commision.setText(_CommisionData.commision);
		return convertView;
	}
	class ViewHolder {
		private TextView tv_username;
		private TextView tv_time;
		private TextView tv_level;
		private TextView tv_money;
		private TextView tv_commision;
		private View v;
	}
}
