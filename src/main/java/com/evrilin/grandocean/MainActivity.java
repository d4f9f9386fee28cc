/*
 * Hosts four fragments in a paged view driven by a radio group of four tabs, and changes the
 * header title as the tab changes. Every tab check goes through one listener. That listener also
 * guards the third tab: with no stored token it opens the login screen and falls back to the first
 * tab. Page numbers from setPageNum and from login results are turned into tab checks, so each
 * page switch takes the same path.
 */
package com.evrilin.grandocean;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evrilin.grandocean.activity.ActivityLogin;
import com.evrilin.grandocean.adapter.MainPageAdapter;
import com.evrilin.grandocean.fragment.Fragment1;
import com.evrilin.grandocean.fragment.Fragment2;
import com.evrilin.grandocean.fragment.Fragment3;
import com.evrilin.grandocean.fragment.Fragment4;
import com.evrilin.grandocean.fragment.base.BaseFragment;
import com.evrilin.grandocean.pager.InterfaceSetPageNumber;
import com.evrilin.grandocean.pager.InterfaceTitle;
import com.evrilin.grandocean.utils.SPUtils;
import com.evrilin.grandocean.utils.StringUtil;
import com.evrilin.grandocean.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements  InterfaceTitle, InterfaceSetPageNumber{

	protected static final String TAG = "MainActivity";
	/**
	 * Fragments in tab order; a fragment's position here is the pager index, 0 to 3, that its tab
	 * selects.
	 */
	List<BaseFragment> list = new ArrayList<BaseFragment>();
	public String un;
	public LinearLayout iv_title_back;
	public TextView tv_title_content;
	private CustomViewPager viewpager;
	private RadioGroup main_radio;
	/**
	 * Tab checked at the end of initData; it keeps its default 0 when state is being restored.
	 */
	private int checkedId;
	private MainPageAdapter adapter;
	private View view;
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		
		// initView must run first, because initData uses the views it looks up.
		initView();
		initData(pSavedInstanceState);
	}
	
	public void initView() {
		viewpager = (CustomViewPager) findViewById(R.id.tab_content);
		main_radio = (RadioGroup) findViewById(R.id.rg_tab);
		iv_title_back = (LinearLayout) findViewById(R.id.iv_title_back);
		tv_title_content = (TextView) findViewById(R.id.tv_title_content);
	}
	
	
	public void initData(Bundle pSavedInstanceState) {
		iv_title_back.setVisibility(View.GONE);
		if (pSavedInstanceState == null) {
			checkedId = R.id.tab_1;
			tv_title_content.setText("产品");
		}
		list.add(new Fragment1());
		list.add(new Fragment2());
		list.add(new Fragment3());
		list.add(new Fragment4());
		adapter = new MainPageAdapter(getSupportFragmentManager(), list);
		viewpager.setAdapter(adapter);
		
		main_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.tab_1:
					tv_title_content.setText("首页");
					viewpager.setCurrentItem(0, false);
					break;

				case R.id.tab_2:
					tv_title_content.setText("产品中心");
					viewpager.setCurrentItem(1, false);
					break;

				case R.id.tab_3:
					// The third tab needs a non-blank token from SPUtils. Without one, the login
					// screen starts with request code 1 and the first tab is checked instead, so
					// the pager stays off the third page.
					String _token = SPUtils.getToken(MainActivity.this) ;
					if (!StringUtil.isBlank(_token)) {
						tv_title_content.setText("个人中心");
						viewpager.setCurrentItem(2, false);
						main_radio.check(R.id.tab_3);
					} else {
						Intent _intent = new Intent(MainActivity.this, ActivityLogin.class);
						startActivityForResult(_intent, 1);
						main_radio.check(R.id.tab_1);
					}
					break;

				case R.id.tab_4:
					tv_title_content.setText("帮助中心");
					viewpager.setCurrentItem(3, false);
					break;

				default:
					break;
				}
			}
		});
		// This check comes after the listener is set so the listener fires and selects page 0. For
		// the first tab the listener then replaces the title set above.
		main_radio.check(checkedId);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is tested, not the request code; a result of 1 checks the third tab
		// again, and its listener rereads the token.
		if (resultCode == 1) {
			setPageNum(3);
		}
	}
	
	@Override
	public void setTitle(String pTitle) {
		tv_title_content.setText(pTitle);
	}
	
	@Override
	public void setPageNum(int pPageNum) {
		// Maps 1-based page numbers to tabs; for example, 3 checks tab_3, which shows pager index
		// 2. Other values do nothing.
		switch (pPageNum) {
		case 1:
			main_radio.check(R.id.tab_1);
			break;
			
		case 2:
			main_radio.check(R.id.tab_2);
			break;
		
		case 3:
			main_radio.check(R.id.tab_3);
			break;

		case 4:
			main_radio.check(R.id.tab_4);
			break;
		default:
			break;
		}
	}
}
