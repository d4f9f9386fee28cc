/*
 * Shows orders under four tabs, with radio buttons kept in step with a ViewPager of four
 * fragments. It extends FragmentActivity rather than ActivityBase, so onCreate does its own window
 * setup and view injection before initData. Checking a radio button moves the pager through
 * myOnChangeListener. The UnderlinePageIndicator reports the selected page back through
 * setOnPageSelected, which only recolours the tab labels and leaves the checked button as it is.
 */
package com.evrilin.grandocean.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evrilin.grandocean.R;
import com.evrilin.grandocean.adapter.AdapterMyOrder;
import com.evrilin.grandocean.fragment.FragmentMyOrderTab1;
import com.evrilin.grandocean.fragment.FragmentMyOrderTab2;
import com.evrilin.grandocean.fragment.FragmentMyOrderTab3;
import com.evrilin.grandocean.fragment.FragmentMyOrderTab4;
import com.evrilin.grandocean.view.pagerindicator.UnderlinePageIndicator;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @类名 : ActivityMyOrder
 * @功能 : 我的訂單主界面
 * 
 */
@ContentView(R.layout.activity_my_order)
public class ActivityMyOrder extends FragmentActivity implements UnderlinePageIndicator.OnPageSelectedListener {
	@ViewInject(R.id.iv_title_back)
	private ImageView iv_title_back;
	@ViewInject(R.id.tv_title_content)
	private TextView tv_title_content;
	@ViewInject(R.id.ipi_title_line)
	private UnderlinePageIndicator ipi_title_line;
	@ViewInject(R.id.vp_content)
	private ViewPager vp_content;
	@ViewInject(R.id.rb_order_tab1)
	private RadioButton rb_order_tab1;
	@ViewInject(R.id.rb_order_tab2)
	private RadioButton rb_order_tab2;
	@ViewInject(R.id.rb_order_tab3)
	private RadioButton rb_order_tab3;
	@ViewInject(R.id.rb_order_tab4)
	private RadioButton rb_order_tab4;
	@ViewInject(R.id.rg_all_tab)
	private RadioGroup rg_all_tab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before ViewUtils.inject, which sets the content view from @ContentView;
		// requesting a window feature after content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		// Runs after injection because initData uses the injected views.
		initData(savedInstanceState);
	}

	public void initData(Bundle savedInstanceState) {
		tv_title_content.setText(getResources().getString(R.string.my_order_title));
		
		//填充vp适配器
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new FragmentMyOrderTab1());
		fragments.add(new FragmentMyOrderTab2());
		fragments.add(new FragmentMyOrderTab3());
		fragments.add(new FragmentMyOrderTab4());
		// The list order fixes the pager positions 0 to 3; the radio listener and
		// setOnPageSelected both hard-code these positions.
		vp_content.setAdapter(new AdapterMyOrder(getSupportFragmentManager(), fragments));
		//默认选中第一个标签
		rb_order_tab1.setChecked(true);
		//设置底部游标
		ipi_title_line.setViewPager(vp_content, 0, this);
		// Passing this activity as the indicator's OnPageSelectedListener routes page changes into
		// setOnPageSelected, starting from position 0.
		ipi_title_line.setSelectedColor(getResources().getColor(R.color.main_color));
		//设置切换vp_content监听
		rg_all_tab.setOnCheckedChangeListener(myOnChangeListener);
	}
	
	//返回监听
	@OnClick(R.id.iv_title_back)
	public void iv_title_backOnClick(View view){
		finish();
	}
	
	//切换订单Fragment的监听
	private RadioGroup.OnCheckedChangeListener myOnChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Maps each radio id to its pager position; for example, rb_order_tab3 gives item 2.
			// Any other id is ignored.
			switch (checkedId) {
			case R.id.rb_order_tab1:
				vp_content.setCurrentItem(0);
				
				break;
			case R.id.rb_order_tab2:
				vp_content.setCurrentItem(1);
				
				break;
			case R.id.rb_order_tab3:
				vp_content.setCurrentItem(2);
				
				break;
			case R.id.rb_order_tab4:
				vp_content.setCurrentItem(3);
				
				break;
			}
			
		}
	};

	@Override
	public void setOnPageSelected(int pPosition) {
		// Each case paints the selected label main_color and the other three black. A position
		// outside 0 to 3 leaves the colours unchanged.
		switch (pPosition) {
		case 0:
			rb_order_tab1.setTextColor(getResources().getColor(R.color.main_color));
			rb_order_tab2.setTextColor(getResources().getColor(R.color.black));
			rb_order_tab3.setTextColor(getResources().getColor(R.color.black));
			rb_order_tab4.setTextColor(getResources().getColor(R.color.black));
			break;

		case 1:
			rb_order_tab1.setTextColor(getResources().getColor(R.color.black));
			rb_order_tab2.setTextColor(getResources().getColor(R.color.main_color));
			rb_order_tab3.setTextColor(getResources().getColor(R.color.black));
			rb_order_tab4.setTextColor(getResources().getColor(R.color.black));
			break;
		case 2:
			rb_order_tab1.setTextColor(getResources().getColor(R.color.black));
			rb_order_tab2.setTextColor(getResources().getColor(R.color.black));
			rb_order_tab3.setTextColor(getResources().getColor(R.color.main_color));
			rb_order_tab4.setTextColor(getResources().getColor(R.color.black));
			break;
		case 3:
			rb_order_tab1.setTextColor(getResources().getColor(R.color.black));
			rb_order_tab2.setTextColor(getResources().getColor(R.color.black));
			rb_order_tab3.setTextColor(getResources().getColor(R.color.black));
			rb_order_tab4.setTextColor(getResources().getColor(R.color.main_color));
			break;
		}
	}
}
