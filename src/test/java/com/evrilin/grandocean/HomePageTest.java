/*
 * Checks the home page inside MainActivity: the carousel's pictures, dots and timed paging, and
 * the hot-product slots, both as loaded and when forced through Fragment1.setPosProduct. It also
 * checks that each service icon opens its ActivityImage or ActivityFriengJoin page. Started pages
 * are read one at a time with startNext.
 */
package com.evrilin.grandocean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrilin.grandocean.activity.ActivityFriengJoin;
import com.evrilin.grandocean.activity.ActivityImage;
import com.evrilin.grandocean.bean.Index;
import com.evrilin.grandocean.fragment.Fragment1;
import com.evrilin.grandocean.view.RollViewPager;
import com.google.gson.Gson;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The home page: the carousel, the hot-product slots and the service icons. */
public class HomePageTest extends AppTestBase {

	/**
	 * The carousel needs two pages, two dots, and pictures that decode as bitmaps 100 pixels high
	 * rather than the fallback. Paging is then checked with idle steps of three seconds: the
	 * current item goes 0, 1, 0, and the focus dot follows it.
	 */
	@Test
	public void carouselShowsBundledPicturesAndPagesByItself() {
		MainActivity _Activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The RollViewPager is taken as the first child of top_news_viewpager.
		RollViewPager _Roll = (RollViewPager) ((ViewGroup) _Activity.findViewById(R.id.top_news_viewpager)).getChildAt(0);
		assertEquals(2, _Roll.getAdapter().getCount());
		ViewGroup _Dots = (ViewGroup) _Activity.findViewById(R.id.dots_ll);
		assertTrue(_Dots.isShown());
		assertEquals(2, _Dots.getChildCount());
		for (int i = 0; i < 2; i++) {
			final ImageView _Picture = (ImageView) _Roll.getChildAt(i);
			// Images load asynchronously, so the test waits until each drawable is a
			// BitmapDrawable.
			waitFor(() -> _Picture.getDrawable() instanceof BitmapDrawable);
			// a picture that failed to load would show the fallback drawable
			assertNotEquals(R.drawable.home_scroll_default, shadowOf(_Picture.getDrawable()).getCreatedFromResId());
			assertEquals(100, ((BitmapDrawable) _Picture.getDrawable()).getBitmap().getHeight());
		}
		for (int i = 0; i < 3; i++) {
			// i % 2 gives 0, 1, 0 for i = 0, 1, 2, so after the last page the carousel is expected
			// to wrap back to page 0.
			assertEquals(i % 2, _Roll.getCurrentItem());
			assertEquals(R.drawable.dot_focus, shadowOf(_Dots.getChildAt(i % 2).getBackground()).getCreatedFromResId());
			assertEquals(R.drawable.dot_normal, shadowOf(_Dots.getChildAt(1 - i % 2).getBackground()).getCreatedFromResId());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		}
	}

	/**
	 * Waiting for the third name means all three slots were filled from the server. A one-item
	 * list is then forced in, and slots 2 and 3 are expected INVISIBLE, keeping their space,
	 * rather than GONE.
	 */
	@Test
	public void oneHotProductHidesTheOtherSlots() {
		MainActivity _Activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final TextView _Name1 = (TextView) _Activity.findViewById(R.id.tv_product_name1);
		waitFor(() -> ((TextView) _Activity.findViewById(R.id.tv_product_name3)).getText().length() > 0);
		assertEquals(View.VISIBLE, _Activity.findViewById(R.id.iv_2).getVisibility());
		assertEquals(View.VISIBLE, _Activity.findViewById(R.id.iv_3).getVisibility());
		// Gson parses a one-item data array into Index, the same type setPosProduct takes the list
		// from.
		Index _One = new Gson().fromJson("{\"data\":[{\"id\":\"4\",\"name\":\"古钱币收藏册\",\"img\":\"/upload/p4.png\"}]}", Index.class);
		((Fragment1) _Activity.list.get(0)).setPosProduct(_One.getData());
		assertEquals("古钱币收藏册", _Name1.getText().toString());
		assertEquals(View.VISIBLE, _Activity.findViewById(R.id.iv_1).getVisibility());
		assertEquals(View.INVISIBLE, _Activity.findViewById(R.id.iv_2).getVisibility());
		assertEquals(View.INVISIBLE, _Activity.findViewById(R.id.iv_3).getVisibility());
	}

	/**
	 * Each of the three icons must open ActivityImage with its own title and background picture.
	 * The join icon must open ActivityFriengJoin, which loads a fixed page in its WebView.
	 */
	@Test
	public void serviceIconsOpenTheirPages() {
		MainActivity _Activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] _Icons = { R.id.iv_banking_service, R.id.iv_safe, R.id.iv_online };
		String[] _Titles = { "金融服务", "安全服务", "线上服务" };
		int[] _Pictures = { R.drawable.banking_service, R.drawable.safe, R.drawable.online_product };
		for (int i = 0; i < _Icons.length; i++) {
			_Activity.findViewById(_Icons[i]).performClick();
			// startNext removes each started Intent, so every click is matched with its own page
			// in order.
			ActivityImage _Page = startNext(_Activity, ActivityImage.class);
			assertEquals(_Titles[i], _Page.tv_title_content.getText().toString());
			assertEquals(_Pictures[i], shadowOf(_Page.findViewById(R.id.iv).getBackground()).getCreatedFromResId());
		}
		_Activity.findViewById(R.id.iv_friend_join).performClick();
		ActivityFriengJoin _Join = startNext(_Activity, ActivityFriengJoin.class);
		assertEquals("伙伴加入", _Join.tv_title_content.getText().toString());
		assertEquals("http://www.shop.example/site/join", shadowOf((WebView) _Join.findViewById(R.id.wv)).getLastLoadedUrl());
	}
}
