/*
 * Shows each help entry's name in an activity_help_item row, caching the single TextView in a
 * tagged ViewHolder.
 */
package com.evrilin.grandocean.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrilin.grandocean.R;
import com.evrilin.grandocean.adapter.base.AdapterBase;
import com.evrilin.grandocean.bean.Help;

import java.util.ArrayList;
import java.util.List;

public class AdapterHelp extends AdapterBase {

	private List<Help.HelpData> mData = new ArrayList<Help.HelpData>();
	private Activity mActivity;

	/**
	 * The raw List is assigned to a typed field without a check, so a list holding anything other
	 * than HelpData fails with ClassCastException when getView reads name.
	 */
	public AdapterHelp(Activity pActivity, List pList) {
		super(pActivity, pList);
		mData = pList;
		mActivity = pActivity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder _ViewHolder;
		if (convertView == null) {
			_ViewHolder = new ViewHolder();
			convertView = getLayoutInflater().inflate(R.layout.activity_help_item, null);
			_ViewHolder.tv_item = (TextView) convertView.findViewById(R.id.tv_item);
			convertView.setTag(_ViewHolder);
		}else {
			_ViewHolder= (ViewHolder) convertView.getTag();
		}

		_ViewHolder.tv_item.setText(mData.get(position).name);
		
		return convertView;
	}

	class ViewHolder {

		private TextView tv_item;

	}

}
