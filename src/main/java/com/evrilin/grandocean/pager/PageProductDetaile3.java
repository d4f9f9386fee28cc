/*
 * Lists a product's comments with user name, text and formatted time, or shows a no-comment
 * message when the list is empty. The base constructor runs initView first, which finds the list
 * and the message views. The constructor then stores the comments and chooses which view is
 * visible. The inner adapter reads the page's comment list and recycles row views through a holder
 * stored as each row's tag.
 */
package com.evrilin.grandocean.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrilin.grandocean.R;
import com.evrilin.grandocean.bean.ProductDetaileData;
import com.evrilin.grandocean.pager.base.PageBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PageProductDetaile3 extends PageBase {

	private ListView lv_comment;
	/**
	 * This initializer runs after super(), so the empty list exists only until the constructor
	 * replaces it with the argument.
	 */
	List<ProductDetaileData.CommentDetail> mCommentDetails = new ArrayList<ProductDetaileData.CommentDetail>();
	private TextView tv_no_comment;
	public PageProductDetaile3(Context ct,
			List<ProductDetaileData.CommentDetail> pCommentDetails) {
		super(ct);
		mCommentDetails = pCommentDetails;
		// An empty list hides the ListView and shows the message, and no adapter is set in that
		// case.
		if (mCommentDetails.size() == 0) {
			lv_comment.setVisibility(View.GONE);
			tv_no_comment.setVisibility(View.VISIBLE);
		} else {
			lv_comment.setVisibility(View.VISIBLE);
			tv_no_comment.setVisibility(View.GONE);
			lv_comment.setAdapter(new MyAdapter());
		}
	}

	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.product_deatile_page3, null);
		lv_comment = (ListView) view.findViewById(R.id.lv_comment);
		tv_no_comment = (TextView) view.findViewById(R.id.tv_no_comment);
		return view;
	}

	@Override
	public void initData() {
	}

/**
 * Positions map directly to indices in mCommentDetails, and each item's id is its position.
 */
public class MyAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		return mCommentDetails.size();
	}

	@Override
	public Object getItem(int position) {
		return mCommentDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoloder hoder;
		// A null convertView means there is no recycled row, so one is inflated and its three
		// TextViews are cached in a holder kept as the tag. Recycled rows then skip findViewById.
		if (convertView == null) {
			hoder = new ViewHoloder();
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.product_detaile_page3_item, null);
			hoder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			hoder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
			hoder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoloder) convertView.getTag();
		}
		// For example, a recomment_time of 1500000000 parses as 1500000000000 ms; a non-numeric
		// value would make parseLong throw.
		Calendar calendar = Calendar.getInstance();
		// recomment_time is in seconds; append "000" to get milliseconds
		calendar.setTimeInMillis(Long.parseLong((mCommentDetails.get(position).recomment_time) + "000"));
		hoder.tv_name.setText(mCommentDetails.get(position).username);
		hoder.tv_comment.setText(mCommentDetails.get(position).contents);
		// The output has the form year-month-day hour:minute on a 24-hour clock, in the device's
		// default time zone.
		hoder.tv_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(calendar.getTime()));
		return convertView;
	}

		class ViewHoloder {
			TextView tv_name;
			TextView tv_comment;
			TextView tv_time;
			
		}
	}
}
