/*
 * Builds a product-detail page that adds one image view to a container for each entry in the given
 * image list. The base constructor calls initView before this constructor body runs, so ll is
 * already set when the constructor gives it a fixed height of 9000 pixels and calls showImgs.
 */
package com.evrilin.grandocean.pager;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrilin.grandocean.R;
import com.evrilin.grandocean.bean.ProductDetaileData;
import com.evrilin.grandocean.pager.base.PageBase;
import com.evrilin.grandocean.utils.Constant;
import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PageProductDetaile1 extends PageBase {
	/**
	 * Assigned inside initView during super(); it has no initializer, so the value survives the
	 * subclass field initialization that follows.
	 */
	private LinearLayout ll;
	private List<ProductDetaileData.ImgDetail> mImgDetaile = new ArrayList<ProductDetaileData.ImgDetail>();
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	public PageProductDetaile1(Context ct, List<ProductDetaileData.ImgDetail> pImgDetail) {
		super(ct);
		mImgDetaile = pImgDetail;
		ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 9000));
		showImgs();
	}

	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.product_deatile_page1, null);
		ViewUtils.inject(view);
		ll = (LinearLayout) view.findViewById(R.id.ll);
		return view;
	}

	@Override
	public void initData() {
	}

	/**
	 * 动态创建控件ImageView，并显示图片
	 */
	private void showImgs() {
		for (int i = 0; i < mImgDetaile.size(); i++) {
			Log.e("sss", mImgDetaile.get(i).img);
			// Each image path is appended to BASE_URL unchanged, so a path "img/a.jpg" becomes
			// BASE_URL followed by "img/a.jpg".
			String url = Constant.BASE_URL + mImgDetaile.get(i).img;
			ImageView imageView = new ImageView(mActivity);
			// Each image fills the width at a fixed height of 834 pixels, and FIT_XY stretches the
			// bitmap to that box whatever its aspect ratio.
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 834));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// ImageLoader loads asynchronously, so each view is added empty and filled when its
			// download finishes.
			mImageLoader.displayImage(url, imageView);
			ll.addView(imageView);
		}
	}
}
