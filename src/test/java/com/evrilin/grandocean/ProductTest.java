package com.evrilin.grandocean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evrilin.grandocean.activity.ActivityBuy;
import com.evrilin.grandocean.activity.ActivityLogin;
import com.evrilin.grandocean.activity.ActivityProductDetaile;
import com.evrilin.grandocean.bean.BuyShop;
import com.evrilin.grandocean.db.DBManager;
import com.evrilin.grandocean.view.CustomViewPager;
import com.evrilin.grandocean.view.pullrefreshview.PullToRefreshListView;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The product list (second tab) and the product detail: loading, tabs, count, cart, buy and failures. */
public class ProductTest extends AppTestBase {

	@Test
	public void productListShowsProductsAndOpensDetail() {
		MainActivity _Activity = productTab();
		ListView _List = listOf(_Activity);
		View _Row = _List.getChildAt(0);
		assertEquals("青花缠枝纹瓷瓶", text(_Row, R.id.tv_pruduct_name));
		assertEquals("￥ 1280.00", text(_Row, R.id.tv_sell_price));
		assertEquals("总销量：36（2人评价）", text(_Row, R.id.tv_sell_num));
		_List.performItemClick(_List.getChildAt(2), 2, 2);
		Intent _Started = shadowOf(_Activity).getNextStartedActivity();
		assertEquals(ActivityProductDetaile.class.getName(), _Started.getComponent().getClassName());
		assertEquals("3", _Started.getStringExtra("goods_id"));
	}

	@Test
	public void pullDownAtTopReloadsList() {
		MainActivity _Activity = productTab();
		final ListView _List = listOf(_Activity);
		final ListAdapter _Before = _List.getAdapter();
		PullToRefreshListView _Pull = (PullToRefreshListView) _Activity.findViewById(R.id.ptr_advisory_list);
		long _Down = SystemClock.uptimeMillis();
		int[] _Actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		int[] _Ys = { 20, 40, 200, 320 };
		for (int i = 0; i < _Actions.length; i++) {
			MotionEvent _Event = MotionEvent.obtain(_Down, _Down + i * 50, _Actions[i], 100, _Ys[i], 0);
			_Pull.dispatchTouchEvent(_Event);
			_Event.recycle();
		}
		waitFor(() -> _List.getAdapter() != _Before && _List.getAdapter().getCount() == 4);
	}

	@Test
	public void addToCartInsertsThenRaisesCount() {
		MainActivity _Activity = productTab();
		View _Add = listOf(_Activity).getChildAt(0).findViewById(R.id.tv_add_shop_car);
		_Add.performClick();
		assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
		assertCart(_Activity, "1", 1);
		_Add.performClick();
		assertCart(_Activity, "1", 2);
		assertEquals(2560f, Float.parseFloat(new DBManager(_Activity).getAllData().get(0).getAllsum()), 0.01f);
	}

	@Test
	public void detailShowsProductTabsAndAddsToCart() {
		ActivityProductDetaile _Detail = detail("1");
		assertEquals("1280.00", text(_Detail, R.id.tv_product_detaile_money));
		assertEquals("清代风格青花瓷瓶，高32厘米，附收藏证书。", text(_Detail, R.id.tv_product_detaile_description));
		final View _Picture = _Detail.findViewById(R.id.ll_product_detaile_pic);
		waitFor(() -> shadowOf(((ImageView) _Picture).getDrawable()).getCreatedFromResId() != R.drawable.home_scroll_default);
		CustomViewPager _Pager = (CustomViewPager) _Detail.findViewById(R.id.cvp_content);
		RadioGroup _Tabs = (RadioGroup) _Detail.findViewById(R.id.rg_tabs);
		assertEquals(0, _Pager.getCurrentItem());
		assertEquals(2, ((ViewGroup) _Detail.findViewById(R.id.ll)).getChildCount());
		_Tabs.check(R.id.rb_tab_2);
		assertEquals(1, _Pager.getCurrentItem());
		assertEquals("2.5kg", text(_Pager, R.id.tv_weight));
		assertEquals("件", text(_Pager, R.id.tv_unit));
		_Tabs.check(R.id.rb_tab_3);
		assertEquals(2, _Pager.getCurrentItem());
		final ListView _Comments = (ListView) _Detail.findViewById(R.id.lv_comment);
		waitFor(() -> _Comments.getChildCount() == 2);
		View _Row = _Comments.getChildAt(0);
		assertEquals("李四", text(_Row, R.id.tv_name));
		assertEquals("釉色漂亮，包装很好。", text(_Row, R.id.tv_comment));
		String _Time = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.systemDefault()).format(Instant.ofEpochSecond(1704067200));
		assertEquals(_Time, text(_Row, R.id.tv_time));
		_Detail.findViewById(R.id.tv_add_shop_car).performClick();
		assertEquals("加入成功！", ShadowToast.getTextOfLatestToast());
		assertCart(_Detail, "1", 1);
	}

	@Test
	public void productWithoutCommentsShowsNoCommentText() {
		ActivityProductDetaile _Detail = detail("2");
		((RadioGroup) _Detail.findViewById(R.id.rg_tabs)).check(R.id.rb_tab_3);
		assertEquals(View.VISIBLE, _Detail.findViewById(R.id.tv_no_comment).getVisibility());
		assertEquals(View.GONE, _Detail.findViewById(R.id.lv_comment).getVisibility());
	}

	@Test
	public void countStaysBetweenOneAndNinetyNine() {
		ActivityProductDetaile _Detail = detail("1");
		View _Sub = _Detail.findViewById(R.id.tv_sub);
		View _Add = _Detail.findViewById(R.id.tv_add);
		_Sub.performClick();
		assertEquals("1", text(_Detail, R.id.tv_sum_count));
		for (int i = 0; i < 100; i++) {
			_Add.performClick();
		}
		assertEquals("99", text(_Detail, R.id.tv_sum_count));
		_Sub.performClick();
		assertEquals("98", text(_Detail, R.id.tv_sum_count));
	}

	@Test
	public void buyAsksForLoginElseOpensOrderWithCount() throws Exception {
		ActivityProductDetaile _Detail = detail("1");
		_Detail.findViewById(R.id.tv_add).performClick();
		_Detail.findViewById(R.id.tv_buy).performClick();
		Intent _Started = shadowOf(_Detail).getNextStartedActivity();
		assertEquals(ActivityLogin.class.getName(), _Started.getComponent().getClassName());
		loginDemo();
		_Detail.findViewById(R.id.tv_buy).performClick();
		_Started = shadowOf(_Detail).getNextStartedActivity();
		assertEquals(ActivityBuy.class.getName(), _Started.getComponent().getClassName());
		assertEquals("1", _Started.getStringExtra("goods_id"));
		assertEquals(2, _Started.getIntExtra("num", 0));
	}

	@Test
	public void failedRequestsShowNoDataViews() {
		mServer.stop();
		MainActivity _Activity = productTab();
		final View _Pull = _Activity.findViewById(R.id.ptr_advisory_list);
		final View _NoList = ((View) _Pull.getParent()).findViewById(R.id.ll_no_data);
		waitFor(() -> _NoList.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, _Pull.getVisibility());
		ActivityProductDetaile _Detail = Robolectric.buildActivity(ActivityProductDetaile.class,
				new Intent().putExtra("goods_id", "1")).setup().get();
		final View _NoDetail = _Detail.findViewById(R.id.ll_no_data);
		waitFor(() -> _NoDetail.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, _Detail.findViewById(R.id.sv_data).getVisibility());
		assertEquals(View.GONE, _Detail.findViewById(R.id.ll_button).getVisibility());
	}

	private MainActivity productTab() {
		MainActivity _Activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) _Activity.findViewById(R.id.rg_tab)).check(R.id.tab_2);
		return _Activity;
	}

	private static ListView listOf(MainActivity pActivity) {
		final ListView _List = ((PullToRefreshListView) pActivity.findViewById(R.id.ptr_advisory_list)).getRefreshableView();
		waitFor(() -> _List.getChildCount() > 2);
		return _List;
	}

	private static ActivityProductDetaile detail(String pGoodsId) {
		ActivityProductDetaile _Detail = Robolectric.buildActivity(ActivityProductDetaile.class,
				new Intent().putExtra("goods_id", pGoodsId)).setup().get();
		final View _Data = _Detail.findViewById(R.id.sv_data);
		waitFor(() -> _Data.getVisibility() == View.VISIBLE);
		return _Detail;
	}

	private static String text(Activity pActivity, int pId) {
		return text(pActivity.getWindow().getDecorView(), pId);
	}

	private static String text(View pParent, int pId) {
		return ((TextView) pParent.findViewById(pId)).getText().toString();
	}

	private static void assertCart(Activity pActivity, String pProductId, int pNum) {
		List<BuyShop> _Cart = new DBManager(pActivity).getAllData();
		assertEquals(1, _Cart.size());
		assertEquals(pProductId, _Cart.get(0).getProduct_id());
		assertEquals(pNum, _Cart.get(0).getNum());
	}
}
