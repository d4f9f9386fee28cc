/*
 * Reaches the agents, commission and balance screens either through the personal centre tab, via
 * fromCentre, or by building them directly to test refusals without login and with the server
 * stopped. The expected outcomes are kept apart: data fills the list, a refused request shows
 * ll_no, and a failed connection shows ll_no_data. List contents are read through row, which waits
 * for the adapter and builds row 0 itself. The help tab is then walked from a category to an
 * article and on to the HTML in its WebView.
 */
package com.evrilin.grandocean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evrilin.grandocean.activity.ActivityHelpDetaile;
import com.evrilin.grandocean.activity.ActivityHelpSecond;
import com.evrilin.grandocean.activity.ActivityMyCommission;
import com.evrilin.grandocean.activity.ActivityMyProxy;
import com.evrilin.grandocean.activity.ActivityOverMoney;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


/** The personal centre's agents, commission and balance screens for the logged-in user, and the help centre tab. */
public class CentreTest extends AppTestBase {

	/**
	 * Personal centre entry 2 opens the agents screen. The referred user is listed with a join
	 * time, the header row is visible and the empty view is hidden.
	 */
	@Test
	public void agentsFromPersonalCentreListTheReferredUser() throws Exception {
		ActivityMyProxy _Proxy = fromCentre(2, ActivityMyProxy.class);
		View _Row = row(_Proxy, R.id.lv);
		assertEquals("李四", text(_Row, R.id.tv_name));
		assertEquals("2024-02-10 09:30:00", text(_Row, R.id.tv_time));
		assertEquals(View.VISIBLE, _Proxy.findViewById(R.id.ll_title).getVisibility());
		assertEquals(View.GONE, _Proxy.findViewById(R.id.ll_no).getVisibility());
	}

	@Test
	public void commissionFromPersonalCentreShowsTheShareOfTheReferredOrder() throws Exception {
		// Entry 3 opens the commission screen. The share 368.00 is one tenth of the order amount
		// 3680.00.
		View _Row = row(fromCentre(3, ActivityMyCommission.class), R.id.lv);
		assertEquals("李四", text(_Row, R.id.tv_username));
		assertEquals("3680.00", text(_Row, R.id.tv_money));
		assertEquals("368.00", text(_Row, R.id.tv_commision));
	}

	@Test
	public void balanceFromPersonalCentreShowsTheSumOfCommissions() throws Exception {
		// Entry 5 opens the balance screen. The balance equals the single commission of 368.00,
		// and it is polled because it arrives asynchronously.
		ActivityOverMoney _Balance = fromCentre(5, ActivityOverMoney.class);
		waitFor(() -> text(_Balance, R.id.tv_over_money).equals("368.00"));
	}

	@Test
	public void refusedWithoutLoginShowsNoRecordsAndBalanceToasts() {
		// No loginDemo runs, so no uid or token is saved. The lists are expected to show ll_no,
		// and the balance shows a failure toast and keeps 0.00.
		ActivityOverMoney _Balance = Robolectric.buildActivity(ActivityOverMoney.class).setup().get();
		ActivityMyProxy _Proxy = Robolectric.buildActivity(ActivityMyProxy.class).setup().get();
		ActivityMyCommission _Commission = Robolectric.buildActivity(ActivityMyCommission.class).setup().get();
		waitFor(() -> shown(_Proxy, R.id.ll_no) && shown(_Commission, R.id.ll_no));
		assertEquals(View.GONE, _Proxy.findViewById(R.id.ll_no_data).getVisibility());
		assertEquals(View.GONE, _Proxy.findViewById(R.id.lv).getVisibility());
		assertEquals(View.GONE, _Commission.findViewById(R.id.ll_no_data).getVisibility());
		// The toast comes from an asynchronous answer, so the test polls for it before reading its
		// text.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("数据获取失败！", ShadowToast.getTextOfLatestToast());
		assertEquals("0.00", text(_Balance, R.id.tv_over_money));
	}

	@Test
	public void serverDownShowsNoNetworkAndBalanceKeepsItsText() throws Exception {
		loginDemo();
		// The server is stopped after login, so every request fails to connect.
		mServer.stop();
		ActivityOverMoney _Balance = Robolectric.buildActivity(ActivityOverMoney.class).setup().get();
		ActivityMyProxy _Proxy = Robolectric.buildActivity(ActivityMyProxy.class).setup().get();
		ActivityMyCommission _Commission = Robolectric.buildActivity(ActivityMyCommission.class).setup().get();
		waitFor(() -> shown(_Proxy, R.id.ll_no_data) && shown(_Commission, R.id.ll_no_data));
		assertEquals(View.GONE, _Proxy.findViewById(R.id.ll_no).getVisibility());
		assertEquals(View.GONE, _Commission.findViewById(R.id.ll_no).getVisibility());
		assertEquals(View.GONE, _Commission.findViewById(R.id.lv).getVisibility());
		// This keeps idling the main looper for one full second, giving a late balance answer time
		// to arrive. The balance must still read 0.00 with no toast, unlike the refused case.
		long _End = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > _End);
		assertEquals("0.00", text(_Balance, R.id.tv_over_money));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void helpCentreTabOpensCategoryThenArticle() {
		// The help tab needs no login. Category 1 opens ActivityHelpSecond, article 1 there opens
		// ActivityHelpDetaile, and the test waits for that screen's title and checks the HTML
		// loaded into its WebView.
		MainActivity _Main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) _Main.findViewById(R.id.rg_tab)).check(R.id.tab_4);
		ListView _Categories = (ListView) _Main.findViewById(R.id.lv_data);
		assertEquals("购物指南", text(row(_Main, R.id.lv_data), R.id.tv_item));
		assertEquals(2, _Categories.getAdapter().getCount());
		// A null view is passed, which works only if the item click handler uses just the
		// position.
		_Categories.performItemClick(null, 1, 1);
		ActivityHelpSecond _Second = startNext(_Main, ActivityHelpSecond.class);
		ListView _Articles = (ListView) _Second.findViewById(R.id.lv_data);
		assertEquals("如何取消订单", text(row(_Second, R.id.lv_data), R.id.tv_item));
		assertEquals(2, _Articles.getAdapter().getCount());
		_Articles.performItemClick(null, 1, 1);
		ActivityHelpDetaile _Detail = startNext(_Second, ActivityHelpDetaile.class);
		waitFor(() -> text(_Detail, R.id.tv_title_content).equals("售后服务"));
		// getLastLoadDataWithBaseURL holds the last loadDataWithBaseURL call. The HTML is also the
		// failure message below.
		String _Html = shadowOf((WebView) _Detail.findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data;
		assertTrue(_Html, _Html.contains("<h3>退款说明</h3><p>已完成的订单可在订单详情页申请退款"));
	}

	/** Logs the demo user in, opens the personal centre tab and taps entry pPosition. */
	private <T extends Activity> T fromCentre(int pPosition, Class<T> pClass) throws Exception {
		// Each centre test logs in here, before MainActivity is built.
		loginDemo();
		MainActivity _Main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) _Main.findViewById(R.id.rg_tab)).check(R.id.tab_3);
		((ListView) _Main.findViewById(R.id.lv_setting)).performItemClick(null, pPosition, pPosition);
		return startNext(_Main, pClass);
	}

	/** The first row of list pId once the list has one. */
	private static View row(Activity pActivity, int pId) {
		ListView _List = (ListView) pActivity.findViewById(pId);
		// row waits for the adapter, because lists fill asynchronously.
		waitFor(() -> _List.getAdapter() != null && _List.getAdapter().getCount() > 0);
		// getView builds row 0 straight from the adapter, so no layout pass is needed.
		return _List.getAdapter().getView(0, null, _List);
	}

	/**
	 * Checks for exactly VISIBLE; INVISIBLE and GONE both count as not shown.
	 */
	private static boolean shown(Activity pActivity, int pId) {
		return pActivity.findViewById(pId).getVisibility() == View.VISIBLE;
	}

	private static String text(Activity pActivity, int pId) {
		return ((TextView) pActivity.findViewById(pId)).getText().toString();
	}

	/**
	 * This is the row-level overload of text, looking up pId inside a single row view.
	 */
	private static String text(View pView, int pId) {
		return ((TextView) pView.findViewById(pId)).getText().toString();
	}
}
