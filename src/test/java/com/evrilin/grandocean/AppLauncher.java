package com.evrilin.grandocean;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start on this machine: Robolectric hosts the app in place of a device, the stub shop
 * server answers it, and the main screen is printed. Run it with: mvn -q test -Dtest=AppLauncher
 */
public class AppLauncher extends AppTestBase {

	@Test
	public void start() {
		System.out.println("Shop server (stub): " + com.evrilin.grandocean.utils.Constant.BASE_URL);
		// The stub server picks a free port for each run, so the address is printed to show which
		// one the app is talking to.
		MainActivity _Activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final TextView _Name1 = (TextView) _Activity.findViewById(R.id.tv_product_name1);
		// The hot products arrive from the stub server asynchronously, so printing before the
		// first name is filled would show empty slots.
		waitFor(() -> _Name1.getText().length() > 0);
		System.out.println("Title: " + ((TextView) _Activity.findViewById(R.id.tv_title_content)).getText());
		RadioGroup _Tabs = (RadioGroup) _Activity.findViewById(R.id.rg_tab);
		for (int i = 0; i < _Tabs.getChildCount(); i++) {
			RadioButton _Tab = (RadioButton) _Tabs.getChildAt(i);
			System.out.println("Tab " + (i + 1) + ": " + _Tab.getText() + (_Tab.isChecked() ? " (selected)" : ""));
		}
		int[] _Names = { R.id.tv_product_name1, R.id.tv_product_name2, R.id.tv_product_name3 };
		for (int _Id : _Names) {
			System.out.println("Hot product: " + ((TextView) _Activity.findViewById(_Id)).getText());
		}
	}
}
