/*
 * Lists proxy members in proxy_item rows with user name, level and time. Each row caches its
 * TextViews in a holder stored as the view's tag, so recycled rows reuse them.
 */
package com.evrilin.grandocean.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrilin.grandocean.R;
import com.evrilin.grandocean.adapter.base.AdapterBase;
import com.evrilin.grandocean.bean.Proxy;

import java.util.ArrayList;
import java.util.List;

public class AdapterProxy extends AdapterBase {
	private List<Proxy.ProxyData> mData = new ArrayList<Proxy.ProxyData>();
	public AdapterProxy(Context pContext, List<Proxy.ProxyData> pList) {
		super(pContext, pList);
		mData = pList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means a new row is inflated and its views cached. Otherwise the
		// cached holder is read back from the tag.
		ViewHloder _ViewHloder;
		if (convertView == null) {
			_ViewHloder = new ViewHloder();
			convertView = getLayoutInflater().inflate(R.layout.proxy_item,
					null);
			_ViewHloder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			_ViewHloder.tv_level = (TextView) convertView
					.findViewById(R.id.tv_level);
			_ViewHloder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			convertView.setTag(_ViewHloder);
		} else {
			_ViewHloder = (ViewHloder) convertView.getTag();
		}
		Proxy.ProxyData _ProxyData = mData.get(position);

		_ViewHloder.tv_name.setText(_ProxyData.username);
		// Appending "" makes the CharSequence overload of setText run. Without it, a numeric pos
		// would call setText(int), which treats the number as a resource id.
		_ViewHloder.tv_level.setText(_ProxyData.pos + "");
		// The time field is shown exactly as stored, with no formatting.
		_ViewHloder.tv_time.setText(_ProxyData.time);

		return convertView;
	}

	class ViewHloder {
		private TextView tv_name;
		private TextView tv_level;
		private TextView tv_time;
	}
}
