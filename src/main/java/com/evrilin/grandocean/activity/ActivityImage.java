/*
 * Shows a fixed title and a full-view image, both picked by the integer type extra; the values 1,
 * 2 and 3 each select one service page.
 */
package com.evrilin.grandocean.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ImageView;

import com.evrilin.grandocean.R;
import com.evrilin.grandocean.activity.base.ActivityBase;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_safe)
public class ActivityImage extends ActivityBase {

	@ViewInject(R.id.iv) private ImageView iv;
	private int mType;
	
	@Override
	public void initView() {
		ViewUtils.inject(this);
		// A missing extra gives 0, which matches no branch and leaves the screen untitled and
		// blank.
		mType=getIntent().getIntExtra("type", 0);
	}

	/**
	 * setBackground needs API 16, and this annotation silences the lint check for older targets.
	 */
	@SuppressLint("NewApi")
	@Override
	public void initData(Bundle savedInstanceState) {
		if(mType==1){
			setTitle("金融服务");
			iv.setBackground(getResources().getDrawable(R.drawable.banking_service));
		}else if(mType==2){
			setTitle("安全服务");
			iv.setBackground(getResources().getDrawable(R.drawable.safe));
		}else if(mType==3){
			setTitle("线上服务");
			iv.setBackground(getResources().getDrawable(R.drawable.online_product));
		}
		

	}

}
