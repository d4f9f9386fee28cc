package com.evrilin.grandocean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evrilin.grandocean.activity.ActivityLogin;
import com.evrilin.grandocean.activity.ActivityProductDetaile;
import com.evrilin.grandocean.view.CustomViewPager;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The app's start: the main screen, its tabs, and the home page's hot products from the server. */
public class MainScreenTest extends AppTestBase {

	@Test
	public void tabsSwitchPageAndTitle() {
		MainActivity _Activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView _Title = (TextView) _Activity.findViewById(R.id.tv_title_content);
		RadioGroup _Tabs = (RadioGroup) _Activity.findViewById(R.id.rg_tab);
		CustomViewPager _Pager = (CustomViewPager) _Activity.findViewById(R.id.tab_content);
		assertEquals("首页", _Title.getText().toString());
		_Tabs.check(R.id.tab_2);
		assertEquals("产品中心", _Title.getText().toString());
		assertEquals(1, _Pager.getCurrentItem());
		_Tabs.check(R.id.tab_4);
		assertEquals("帮助中心", _Title.getText().toString());
		assertEquals(3, _Pager.getCurrentItem());
		_Tabs.check(R.id.tab_1);
		assertEquals(0, _Pager.getCurrentItem());
	}

	@Test
	public void personalTabWithoutLoginOpensLoginAndFallsBack() {
		MainActivity _Activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		RadioGroup _Tabs = (RadioGroup) _Activity.findViewById(R.id.rg_tab);
		_Tabs.check(R.id.tab_2);
		_Tabs.check(R.id.tab_3);
		Intent _Started = shadowOf(_Activity).getNextStartedActivity();
		assertEquals(ActivityLogin.class.getName(), _Started.getComponent().getClassName());
		assertEquals(R.id.tab_1, _Tabs.getCheckedRadioButtonId());
		assertEquals(0, ((CustomViewPager) _Activity.findViewById(R.id.tab_content)).getCurrentItem());
	}

	@Test
	public void homeShowsHotProductsAndOpensTheirDetail() throws Exception {
		JSONArray _Hot = post("index", "").getJSONArray("data");
		MainActivity _Activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final TextView _Name3 = (TextView) _Activity.findViewById(R.id.tv_product_name3);
		waitFor(() -> _Name3.getText().length() > 0);
		assertEquals(_Hot.getJSONObject(0).getString("name"), ((TextView) _Activity.findViewById(R.id.tv_product_name1)).getText().toString());
		assertEquals(_Hot.getJSONObject(2).getString("name"), _Name3.getText().toString());
		_Activity.findViewById(R.id.rl_2).performClick();
		Intent _Started = shadowOf(_Activity).getNextStartedActivity();
		assertEquals(ActivityProductDetaile.class.getName(), _Started.getComponent().getClassName());
		assertEquals(_Hot.getJSONObject(1).getString("id"), _Started.getStringExtra("goods_id"));
	}
}
