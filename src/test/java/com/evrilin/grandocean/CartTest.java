/*
 * Exercises the cart screen on rows that addToCart writes straight into the local database. Row
 * views are read only after idling the main looper, so the ListView has laid out its current
 * children. Counts, row sums and the total are compared as strings, and the expected strings show
 * the row sum and the total are formatted differently. Ordering is expected to start ActivityBuy
 * with the row's count as "num", and only when exactly one product is in the cart.
 */
package com.evrilin.grandocean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evrilin.grandocean.activity.ActivityBuy;
import com.evrilin.grandocean.activity.ActivityShopCar;
import com.evrilin.grandocean.bean.Data;
import com.evrilin.grandocean.db.DBManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The cart: rows from the local database, count buttons, delete, total, empty view and ordering. */
public class CartTest extends AppTestBase {

	/**
	 * This opens the cart from entry 1 of the personal centre list, raises the count to 2, and
	 * expects ActivityBuy to show that count.
	 */
	@Test
	public void cartFromPersonalCentreOrdersItsProductWithTheCount() throws Exception {
		loginDemo();
		addToCart("1", "青花缠枝纹瓷瓶", "1280.00");
		MainActivity _Main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) _Main.findViewById(R.id.rg_tab)).check(R.id.tab_3);
		ListView _Settings = (ListView) _Main.findViewById(R.id.lv_setting);
		// The settings list must be laid out before getChildAt(1) returns a row to click.
		ShadowLooper.idleMainLooper();
		_Settings.performItemClick(_Settings.getChildAt(1), 1, 1);
		ActivityShopCar _Cart = startNext(_Main, ActivityShopCar.class);
		assertEquals("青花缠枝纹瓷瓶", text(row(_Cart, 0), R.id.tv_pruduct_name));
		assertEquals("1", text(row(_Cart, 0), R.id.tv_count));
		assertEquals("1280.00", text(row(_Cart, 0), R.id.tv_sum_price));
		row(_Cart, 0).findViewById(R.id.tv_add).performClick();
		assertEquals("2", text(row(_Cart, 0), R.id.tv_count));
		// 1280.00 × 2 = 2560, shown as "2560.0" in the row but "2560" in the total below.
		assertEquals("2560.0", text(row(_Cart, 0), R.id.tv_sum_price));
		assertEquals("2560", text(_Cart, R.id.tv_order_sum));
		_Cart.findViewById(R.id.ll_down_order).performClick();
		ActivityBuy _Buy = startNext(_Cart, ActivityBuy.class);
		// The buy screen fills tv_sum asynchronously, so the test polls for it.
		waitFor(() -> text(_Buy, R.id.tv_sum).equals("2"));
	}

	/**
	 * The two products total 1280 + 560 = 1840. Ordering is refused while both rows exist.
	 * Deleting row 1 keeps the first row with its raised count of 2, and that count is then sent
	 * as num.
	 */
	@Test
	public void orderNeedsExactlyOneProductAndDeleteKeepsTheOtherRow() {
		addToCart("1", "青花缠枝纹瓷瓶", "1280.00");
		addToCart("3", "宜兴紫砂壶", "560.00");
		ActivityShopCar _Cart = Robolectric.buildActivity(ActivityShopCar.class).setup().get();
		assertEquals("1840", text(_Cart, R.id.tv_order_sum));
		row(_Cart, 0).findViewById(R.id.tv_add).performClick();
		_Cart.findViewById(R.id.ll_down_order).performClick();
		assertEquals("当前只能购买一种产品！", ShadowToast.getTextOfLatestToast());
		// Nothing must be started when the order is refused.
		assertNull(shadowOf(_Cart).getNextStartedActivity());
		row(_Cart, 1).findViewById(R.id.tv_shop_car_del).performClick();
		assertEquals(1, ((ListView) _Cart.findViewById(R.id.lv_order_list)).getCount());
		assertEquals("2", text(row(_Cart, 0), R.id.tv_count));
		assertEquals("2560.0", text(row(_Cart, 0), R.id.tv_sum_price));
		assertEquals("2560", text(_Cart, R.id.tv_order_sum));
		_Cart.findViewById(R.id.ll_down_order).performClick();
		assertEquals(2, shadowOf(_Cart).getNextStartedActivity().getIntExtra("num", 0));
	}

	/**
	 * Minus at a count of 1 stays at 1. One hundred plus clicks from 1 stop at the cap of 100, so
	 * the total is 199 × 100 = 19900. One minus gives 99 × 199 = 19701. Deleting the only row
	 * shows the empty view, hides the order button, sets the total to "0" and empties the table.
	 */
	@Test
	public void countStaysBetweenOneAndHundredAndEmptyCartShowsEmptyView() {
		addToCart("4", "古钱币收藏册", "199.00");
		ActivityShopCar _Cart = Robolectric.buildActivity(ActivityShopCar.class).setup().get();
		row(_Cart, 0).findViewById(R.id.tv_substruction).performClick();
		assertEquals("1", text(row(_Cart, 0), R.id.tv_count));
		for (int i = 0; i < 100; i++) {
			row(_Cart, 0).findViewById(R.id.tv_add).performClick();
		}
		assertEquals("100", text(row(_Cart, 0), R.id.tv_count));
		assertEquals("19900", text(_Cart, R.id.tv_order_sum));
		row(_Cart, 0).findViewById(R.id.tv_substruction).performClick();
		assertEquals("99", text(row(_Cart, 0), R.id.tv_count));
		assertEquals("19701", text(_Cart, R.id.tv_order_sum));
		row(_Cart, 0).findViewById(R.id.tv_shop_car_del).performClick();
		assertEquals(View.VISIBLE, _Cart.findViewById(R.id.ll_no).getVisibility());
		assertEquals(View.GONE, _Cart.findViewById(R.id.ll_down_order).getVisibility());
		assertEquals("0", text(_Cart, R.id.tv_order_sum));
		// A fresh DBManager confirms the delete reached the database and not just the list.
		assertEquals(0, new DBManager(_Cart).getAllData().size());
	}

	/** Adds a product to the cart the way the product list does. */
	private static void addToCart(String pId, String pName, String pPrice) {
		// Only id, name, sell price and an image path are set. The path follows /upload/p<id>.png.
		Data _Data = new Data();
		_Data.setId(pId);
		_Data.setName(pName);
		_Data.setSell_price(pPrice);
		_Data.setImg("/upload/p" + pId + ".png");
		new DBManager(RuntimeEnvironment.getApplication()).addShopCar(_Data);
	}

	private static View row(Activity pCart, int pIndex) {
		// Each click may rebuild the list. Without idling, getChildAt could return a stale row or
		// null.
		ShadowLooper.idleMainLooper();
		return ((ListView) pCart.findViewById(R.id.lv_order_list)).getChildAt(pIndex);
	}

	/**
	 * Accepts an Activity or a View as the root. Anything else throws ClassCastException.
	 */
	private static String text(Object pParent, int pId) {
		View _View = pParent instanceof Activity ? ((Activity) pParent).findViewById(pId) : ((View) pParent).findViewById(pId);
		return ((TextView) _View).getText().toString();
	}
}
