/*
 * Base screen with a shared title bar. onCreate hides the window title, lets the subclass build
 * its layout in initView, looks up the back area, title text and title image in that layout, then
 * hands the saved state to initData. Tapping the back area finishes the activity. initView must
 * set a layout that contains all three title-bar ids.
 */
package com.evrilin.grandocean.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilin.grandocean.R;

/**
 * 添加其他功能（如: 标题栏）
 * Activity抽象类
 */
public abstract class ActivityBase extends Activity {
	
	public TextView 		tv_title_content;
	public ImageView iv_title;

	public LinearLayout iv_title_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	// Android rejects this feature request once content has been added, so it has to run before
	// initView sets the layout.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
		// If the layout has no iv_title_back, this is null and setting its click listener below
		// throws.
		iv_title_back = (LinearLayout) findViewById(R.id.iv_title_back);
		tv_title_content = (TextView) findViewById(R.id.tv_title_content);
		iv_title = (ImageView) findViewById(R.id.iv_title);

        initData(savedInstanceState);

		iv_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    }

	/**
	 * This overloads Activity.setTitle(CharSequence) and writes to the title bar's TextView, so it
	 * only works once onCreate has looked that view up.
	 */
	public void setTitle(String pTitle) {
		tv_title_content.setText(pTitle);
	}

    /**
     * 初始化控件
     */
    public abstract void initView();

    /**
     * 初始化数据
     *
     * @param savedInstanceState savedInstanceState
     */
    public abstract void initData(Bundle savedInstanceState);

}
