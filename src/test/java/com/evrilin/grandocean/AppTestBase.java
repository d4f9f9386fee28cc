package com.evrilin.grandocean;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evrilin.grandocean.utils.Constant;
import com.evrilin.grandocean.utils.MD5;
import com.evrilin.grandocean.utils.SPUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * Shared test set-up: a fresh stub shop server on this machine for each test, the app pointed at
 * it through Constant.BASE_URL, and helpers to wait for the app's asynchronous answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static final String DEMO_MOBILE = "13800000000";
	protected static final String DEMO_PASSWORD = "123456";
	protected ShopServer mServer;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port. A new server for each test keeps the orders,
		// addresses and uploads of one test out of the next. The seed folder is resolved from the
		// working directory.
		mServer = ShopServer.start(0, new File("stubs/shop-server/seed"));
		// The app reads this static address for every request, so it must be set before any
		// activity is built.
		Constant.BASE_URL = "http://127.0.0.1:" + mServer.getPort();
	}

	@After
	public void stopServer() {
		mServer.stop();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	protected static void waitFor(BooleanSupplier pCondition) {
		// The deadline is checked before each sleep, so a condition that never holds fails after
		// about ten seconds instead of hanging.
		long _End = System.currentTimeMillis() + 10000;
		while (!pCondition.getAsBoolean()) {
			if (System.currentTimeMillis() > _End) {
				fail("timed out waiting for the app");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			// Callbacks the app posts back to the main thread only run when the looper is idled.
			// The sleep gives the app's background work time to finish.
			ShadowLooper.idleMainLooper();
		}
	}

	/** Posts a form to the stub server the way the app does, and returns the JSON answer. */
	protected JSONObject post(String pName, String pForm) throws Exception {
		// The app's endpoints have the form /app/<name>/, including the trailing slash.
		HttpURLConnection _Connection = (HttpURLConnection) new URL(Constant.BASE_URL + "/app/" + pName + "/").openConnection();
		_Connection.setDoOutput(true);
		_Connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream _Out = _Connection.getOutputStream()) {
			_Out.write(pForm.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream _In = _Connection.getInputStream()) {
			return new JSONObject(new String(_In.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Logs the demo account in on the server and saves the login as the app does. */
	protected void loginDemo() throws Exception {
		// The password is sent as its MD5 string, as the app sends it. The data object of the
		// answer carries the user id and token the app stores.
		JSONObject _Data = post("login", "account=" + DEMO_MOBILE + "&pwd=" + MD5.getMD5Str(DEMO_PASSWORD)).getJSONObject("data");
		SPUtils.saveAppUserID(RuntimeEnvironment.getApplication(), _Data.getString("id"), _Data.getString("token"));
	}

	/** Starts the activity that pActivity last asked for, as the system would. */
	protected static <T extends Activity> T startNext(Activity pActivity, Class<T> pClass) {
		// Reading the next started activity consumes it, so a second call returns the start after
		// that one, or null.
		Intent _Intent = shadowOf(pActivity).getNextStartedActivity();
		if (_Intent == null || !pClass.getName().equals(_Intent.getComponent().getClassName())) {
			fail("expected " + pClass.getSimpleName() + " to be started, got " + _Intent);
		}
		return Robolectric.buildActivity(pClass, _Intent).setup().get();
	}
}
