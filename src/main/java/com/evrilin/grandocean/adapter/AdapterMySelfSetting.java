/*
 * Settings menu built straight on BaseAdapter. Two parallel lists, titles and drawable resource
 * ids, are matched by position. The row count comes from the titles, and the last row's text uses
 * main_color while every other row's text is black.
 */
package com.evrilin.grandocean.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrilin.grandocean.R;

import java.util.List;

/**
 * 我的设置界面的Listview的item
 *
 */
public class AdapterMySelfSetting extends BaseAdapter {
	/**
	 * Index i of mListTitle and of mListPic describe the same row, so mListPic must be at least as
	 * long as mListTitle.
	 */
	private List<String> mListTitle;
	private List<Integer> mListPic;
	private Context mContext;
	
	public AdapterMySelfSetting(Context pContext,List<String> pListTitle,List<Integer> pListPic) {
		mContext = pContext;

		mListTitle = pListTitle;
		mListPic = pListPic;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder _ViewHolder;
		if (convertView == null) {
			_ViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.myself_setting_item, null);
			_ViewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_setting_item_iv);
			_ViewHolder.textView = (TextView) convertView
					.findViewById(R.id.tv_setting_item_tv);
			convertView.setTag(_ViewHolder);
		}else {
			_ViewHolder = (ViewHolder) convertView.getTag();
		}
		// 判断是不是最后一个item，最后一个item的文字用主色显示
		if (position == mListTitle.size()-1) {
			// Last row: icon, title, and text in the main color.
			_ViewHolder.imageView.setImageDrawable(mContext.getResources()
					.getDrawable(mListPic.get(position)));
			_ViewHolder.textView.setText(mListTitle.get(position));
			_ViewHolder.textView
					.setTextColor(mContext.getResources().getColor(R.color.main_color));
			
		} else {
			// Every row sets its text color, so a recycled former last row does not keep
			// main_color.
			_ViewHolder.imageView.setVisibility(View.VISIBLE);
			_ViewHolder.imageView.setImageDrawable(mContext.getResources()
					.getDrawable(mListPic.get(position)));
			_ViewHolder.textView.setText(mListTitle.get(position));
			_ViewHolder.textView.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		return convertView;
	}

	@Override
	public int getCount() {
		// The count follows the titles only. A shorter icon list makes getDrawable's index lookup
		// throw IndexOutOfBoundsException.
		return mListTitle.size();
	}

	@Override
	public Object getItem(int position) {
		// The item is the title string, and its id is just its position.
		return mListTitle.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		private ImageView imageView;
		private TextView textView;
	}

}
