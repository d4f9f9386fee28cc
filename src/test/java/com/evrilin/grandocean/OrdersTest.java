package com.evrilin.grandocean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evrilin.grandocean.activity.ActivityMyOrder;
import com.evrilin.grandocean.activity.ActivityOrderDetaile;
import com.evrilin.grandocean.adapter.AdapterMyOrder;
import com.evrilin.grandocean.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** My orders: the four status tabs over my_order, their rows, and the order detail with its bottom bar and cancel button. */
public class OrdersTest extends AppTestBase {
	private static final String ORDER_1 = "202403010930000001", ORDER_2 = "202403020930000002", ORDER_3 = "202403030930000003";

	@Test
	public void myOrdersFromPersonalCentreListRowsAndOpenDetail() throws Exception {
		loginDemo();
		MainActivity _Main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) _Main.findViewById(R.id.rg_tab)).check(R.id.tab_3);
		((ListView) _Main.findViewById(R.id.lv_setting)).performItemClick(null, 0, 0);
		ActivityMyOrder _Orders = startNext(_Main, ActivityMyOrder.class);
		ListView _All = list(_Orders, 0, 3);
		View _Row = _All.getAdapter().getView(1, null, _All);
		assertEquals(ORDER_2, text(_Row, R.id.tv_number));
		assertEquals("宜兴紫砂壶", text(_Row, R.id.tv_product_detaile));
		assertEquals("560.00", text(_Row, R.id.tv_price));
		assertEquals("2", text(_Row, R.id.tv_sum));
		assertEquals("1120.0", text(_Row, R.id.tv_sum_price));
		assertEquals("去付款", text(_Row, R.id.tv_button));
		assertEquals(R.drawable.order_detaile_red, background(_Row.findViewById(R.id.tv_button)));
		View _Done = _All.getAdapter().getView(0, null, _All);
		assertEquals("已完成", text(_Done, R.id.tv_button));
		assertEquals(R.drawable.order_detaile_grey, background(_Done.findViewById(R.id.tv_button)));
		_Row.performClick();
		ActivityOrderDetaile _Detail = startNext(_Orders, ActivityOrderDetaile.class);
		waitFor(() -> text(_Detail, R.id.tv_number).equals(ORDER_2));
	}

	@Test
	public void tabsFollowRadioButtonsAndSwipesAndFilterByStatus() throws Exception {
		loginDemo();
		ActivityMyOrder _Orders = myOrders();
		ViewPager _Pager = (ViewPager) _Orders.findViewById(R.id.vp_content);
		int _Main = _Orders.getResources().getColor(R.color.main_color), _Black = _Orders.getResources().getColor(R.color.black);
		int _Width = _Orders.findViewById(R.id.ipi_title_line).getWidth();
		_Orders.findViewById(R.id.rb_order_tab3).performClick();
		assertEquals(2, _Pager.getCurrentItem());
		assertEquals(_Main, colour(_Orders, R.id.rb_order_tab3));
		assertEquals(_Black, colour(_Orders, R.id.rb_order_tab1));
		assertEquals(2 * _Width / 4, underlineLeft(_Orders));
		assertEquals("去付款", firstButton(list(_Orders, 2, 1)));
		_Pager.setCurrentItem(3);
		assertEquals(_Main, colour(_Orders, R.id.rb_order_tab4));
		assertEquals(_Black, colour(_Orders, R.id.rb_order_tab3));
		assertEquals(3 * _Width / 4, underlineLeft(_Orders));
		assertEquals("已完成", firstButton(list(_Orders, 3, 1)));
	}

	@Test
	public void emptyTabShowsNoDataTextAndServerDownShowsNoNetwork() throws Exception {
		loginDemo();
		post("cancel_order", login() + "&order_no=" + ORDER_1);
		ActivityMyOrder _Orders = myOrders();
		ListView _All = list(_Orders, 0, 3);
		View _Cancelled = _All.getAdapter().getView(2, null, _All);
		assertEquals(ORDER_1, text(_Cancelled, R.id.tv_number));
		assertEquals("已取消", text(_Cancelled, R.id.tv_button));
		View _Tab2 = page(_Orders, 1);
		waitFor(() -> _Tab2.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, _Tab2.findViewById(R.id.lv_data).getVisibility());
		assertEquals("暂无订单", text(_Tab2, R.id.tv_no_data));
		mServer.stop();
		View _Down = page(myOrders(), 0);
		waitFor(() -> _Down.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, _Down.findViewById(R.id.ll_data).getVisibility());
	}

	@Test
	public void detailShowsEveryFieldAndCancelShowsTheNewStatus() throws Exception {
		loginDemo();
		JSONObject _Data = post("my_order_detail", login() + "&order_no=" + ORDER_2).getJSONObject("data");
		ActivityOrderDetaile _Detail = detail(ORDER_2);
		String[] _Keys = { "bottom", "real_amount", "create_time", "accept_name", "telphone", "address", "postcode", "order_no", "goods_name", "goods_price", "goods_nums", "pay_type", "real_amount" };
		int[] _Ids = { R.id.tv_state, R.id.tv_money, R.id.tv_time, R.id.tv_people, R.id.tv_phone, R.id.tv_address, R.id.tv_postman, R.id.tv_number, R.id.tv_order_detaile, R.id.tv_price, R.id.tv_sum, R.id.tv_pay_method, R.id.tv_sum_price };
		for (int i = 0; i < _Ids.length; i++) {
			assertEquals(_Keys[i], _Data.getString(_Keys[i]), text(_Detail, _Ids[i]));
		}
		assertEquals("去付款", text(_Detail, R.id.tv_bt));
		assertEquals(R.drawable.order_detaile_red, background(_Detail.findViewById(R.id.tv_bt)));
		_Detail.findViewById(R.id.tv_canle).performClick();
		waitFor(() -> text(_Detail, R.id.tv_state).equals("已取消"));
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, _Detail.findViewById(R.id.ll_down_order).getVisibility());
		assertEquals("4", mServer.records("order").get(1).get("status"));
	}

	@Test
	public void bottomBarFollowsStatus() throws Exception {
		loginDemo();
		ActivityOrderDetaile _Review = detail(ORDER_1);
		assertEquals(View.VISIBLE, _Review.findViewById(R.id.tv_canle).getVisibility());
		assertEquals("审核中", text(_Review, R.id.tv_bt));
		assertEquals(R.drawable.order_detaile_grey, background(_Review.findViewById(R.id.tv_bt)));
		ActivityOrderDetaile _Done = detail(ORDER_3);
		assertEquals(View.VISIBLE, _Done.findViewById(R.id.ll_down_order).getVisibility());
		assertEquals(View.GONE, _Done.findViewById(R.id.tv_canle).getVisibility());
		assertEquals("申请退款", text(_Done, R.id.tv_bt));
		assertEquals(R.drawable.order_detaile_red, background(_Done.findViewById(R.id.tv_bt)));
	}

	@Test
	public void refusedCancelToastsTheServerMessageAndKeepsTheScreen() throws Exception {
		loginDemo();
		ActivityOrderDetaile _Detail = detail(ORDER_1);
		post("cancel_order", login() + "&order_no=" + ORDER_1);
		_Detail.findViewById(R.id.tv_canle).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("该订单不能取消 (已取消)", ShadowToast.getTextOfLatestToast());
		long _End = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > _End);
		assertEquals("审核中", text(_Detail, R.id.tv_state));
	}

	private String login() {
		return "uid=" + SPUtils.getUID(RuntimeEnvironment.getApplication()) + "&token=" + SPUtils.getToken(RuntimeEnvironment.getApplication());
	}

	private static ActivityMyOrder myOrders() {
		return Robolectric.buildActivity(ActivityMyOrder.class).setup().get();
	}

	private static ActivityOrderDetaile detail(String pOrderNo) {
		Intent _Intent = new Intent(RuntimeEnvironment.getApplication(), ActivityOrderDetaile.class).putExtra("order_no", pOrderNo);
		ActivityOrderDetaile _Detail = Robolectric.buildActivity(ActivityOrderDetaile.class, _Intent).setup().get();
		waitFor(() -> text(_Detail, R.id.tv_number).equals(pOrderNo));
		return _Detail;
	}

	/** The root view of order tab pTab (0 to 3) once it exists. */
	private static View page(ActivityMyOrder pActivity, int pTab) {
		Fragment _Tab = ((AdapterMyOrder) ((ViewPager) pActivity.findViewById(R.id.vp_content)).getAdapter()).getItem(pTab);
		waitFor(() -> _Tab.getView() != null);
		return _Tab.getView();
	}

	/** The list of order tab pTab once it shows pCount rows. */
	private static ListView list(ActivityMyOrder pActivity, int pTab, int pCount) {
		ListView _List = (ListView) page(pActivity, pTab).findViewById(R.id.lv_data);
		waitFor(() -> _List.getAdapter() != null);
		assertEquals(pCount, _List.getAdapter().getCount());
		return _List;
	}

	/** The status button text of the first row of pList. */
	private static String firstButton(ListView pList) {
		return text(pList.getAdapter().getView(0, null, pList), R.id.tv_button);
	}

	/** The text colour of radio button pId. */
	private static int colour(Activity pActivity, int pId) {
		return ((RadioButton) pActivity.findViewById(pId)).getCurrentTextColor();
	}

	/** Lets the pager settle as frames would, then returns where the indicator draws its line. */
	private static int underlineLeft(Activity pActivity) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pActivity.getWindow().getDecorView().draw(new Canvas());
		Canvas _Canvas = new Canvas();
		pActivity.findViewById(R.id.ipi_title_line).draw(_Canvas);
		return (int) shadowOf(_Canvas).getDrawnRect(0).left;
	}

	private static int background(View pView) {
		return shadowOf(pView.getBackground()).getCreatedFromResId();
	}

	private static String text(Activity pActivity, int pId) {
		return ((TextView) pActivity.findViewById(pId)).getText().toString();
	}

	private static String text(View pView, int pId) {
		return ((TextView) pView.findViewById(pId)).getText().toString();
	}
}
