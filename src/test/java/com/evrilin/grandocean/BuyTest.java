/*
 * Drives the buy screen end to end against the stub server that AppTestBase starts for each test.
 * Most tests log the demo account in, open ActivityBuy for a goods id through openBuy, fill its
 * dynamic fields, attach a picture from the camera or from the test Gallery provider, and submit.
 * Success is checked on screen and also on the server: order reads the last stored "order" record
 * once the activity finishes, and mServer.upload is compared byte for byte with the picture file.
 * For goods id 1 the helpers reach the dynamic fields by position, with index 0 as the text field
 * and index 1 as the picture field. Refusals are read from the latest toast straight after the
 * submit click.
 */
package com.evrilin.grandocean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrilin.grandocean.activity.ActivityAddNewAddress;
import com.evrilin.grandocean.activity.ActivityAreaList;
import com.evrilin.grandocean.activity.ActivityBuy;
import com.evrilin.grandocean.activity.ActivityUploadSuccess;
import com.evrilin.grandocean.utils.MD5;
import com.evrilin.grandocean.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Buying: address, product and fields to fill, pictures, invoice, refusals; picking and adding addresses. */
public class BuyTest extends AppTestBase {

	/**
	 * This is the full happy path. The invoice checkbox toggles its title field. A PNG written to
	 * a temp file reaches the app through the Gallery provider. The test then checks the stored
	 * order, the detail record, the uploaded bytes, the success screen, and that the new order_no
	 * appears in the user's my_order answer.
	 */
	@Test
	public void buyWithGalleryPictureSendsOrderAndShowsSuccess() throws Exception {
		// loginDemo saves the uid and token before the screen is built. The my_order post at the
		// end reads the same values back from SPUtils.
		loginDemo();
		ActivityBuy _Buy = openBuy("1");
		assertEquals("张三", text(_Buy, R.id.tv_name));
		assertEquals("青花缠枝纹瓷瓶", text(_Buy, R.id.tv_product_detaile));
		assertEquals("姓名", text(field(_Buy, 0), R.id.tv_name));
		assertEquals("身份证照片", text(field(_Buy, 1), R.id.tv_name));
		// The picture field hides its text box, which is what sets index 1 apart from the text
		// field at index 0.
		assertEquals(View.GONE, field(_Buy, 1).findViewById(R.id.et_text_info).getVisibility());
		View _Invoice = _Buy.findViewById(R.id.cb_is_invoice), _Title = _Buy.findViewById(R.id.et_invoice_infomation);
		// The checkbox is clicked three times: the title shows, hides, then shows again. It ends
		// checked, so the title typed next is expected in the order as invoice_title.
		_Invoice.performClick();
		assertEquals(View.VISIBLE, _Title.getVisibility());
		_Invoice.performClick();
		assertEquals(View.GONE, _Title.getVisibility());
		_Invoice.performClick();
		((EditText) _Title).setText("某某公司");
		fill(_Buy, 0, "王小明");
		// This writes a blank 200x120 PNG. Its exact bytes are compared with the server's copy
		// later, so the app must send the file unchanged.
		File _Png = File.createTempFile("idcard", ".png");
		ImageIO.write(new BufferedImage(200, 120, BufferedImage.TYPE_INT_RGB), "png", _Png);
		// sPath is static and must be set before the provider is queried. The provider is
		// registered under the authority test.gallery, which the content URI handed back below
		// points at.
		Gallery.sPath = _Png.getPath();
		Robolectric.buildContentProvider(Gallery.class).create("test.gallery");
		Intent _Pick = choose(_Buy, R.id.camera_phone);
		assertEquals(Intent.ACTION_PICK, _Pick.getAction());
		shadowOf(_Buy).receiveResult(_Pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/1")));
		assertEquals(1, ((ViewGroup) field(_Buy, 1).findViewById(R.id.ll_img)).getChildCount());
		Map<String, String> _Order = order(_Buy);
		assertEquals("1", _Order.get("add_id"));
		assertEquals("某某公司", _Order.get("invoice_title"));
		// get(0) assumes the text field's detail is stored first. The picture field is checked
		// through upload instead.
		Map<String, String> _Detail = mServer.records("detail").get(0);
		assertEquals("姓名 王小明", _Detail.get("name") + " " + _Detail.get("value"));
		// The server's copy of the upload must equal the temp file byte for byte.
		assertArrayEquals(Files.readAllBytes(_Png.toPath()), mServer.upload(_Order.get("order_no"), 1));
		ActivityUploadSuccess _Success = startNext(_Buy, ActivityUploadSuccess.class);
		_Success.findViewById(R.id.tv_ok).performClick();
		assertTrue(_Success.isFinishing());
		// This rebuilds the uid/token form from what the app saved, then asks the server's
		// my_order directly whether the order is listed.
		String _Login = "uid=" + SPUtils.getUID(_Buy) + "&token=" + SPUtils.getToken(_Buy);
		assertTrue(post("my_order", _Login).toString().contains(_Order.get("order_no")));
	}

	/**
	 * With storage unmounted, the camera button only shows a toast. Once storage is mounted, the
	 * Bitmap returned in the "data" extra is expected to be saved as the only file under myImage,
	 * shown as one thumbnail, and uploaded unchanged.
	 */
	@Test
	public void cameraNeedsStorageAndItsShotIsSavedShownAndSent() throws Exception {
		loginDemo();
		ActivityBuy _Buy = openBuy("1");
		// The state is set before the tap, because the camera button checks it when pressed.
		// choose is not used here because no activity is expected to start.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		field(_Buy, 1).findViewById(R.id.tv_select_pic).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.camera_camera).performClick();
		assertEquals("SD卡不可用！", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent _Shot = choose(_Buy, R.id.camera_camera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, _Shot.getAction());
		Bitmap _Bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
		shadowOf(_Buy).receiveResult(_Shot, Activity.RESULT_OK, new Intent().putExtra("data", _Bitmap));
		// The saved file's bytes, in whatever format the app wrote, are what the upload must match
		// below.
		File[] _Saved = new File(Environment.getExternalStorageDirectory(), "myImage").listFiles();
		assertEquals(1, _Saved.length);
		assertEquals(1, ((ViewGroup) field(_Buy, 1).findViewById(R.id.ll_img)).getChildCount());
		fill(_Buy, 0, "王小明");
		assertArrayEquals(Files.readAllBytes(_Saved[0].toPath()), mServer.upload(order(_Buy).get("order_no"), 1));
	}

	/**
	 * This walks the submit checks in turn: missing text, missing picture, a shot that could not
	 * be saved, a saved shot whose file was then deleted, a thumbnail removed by tapping it, and
	 * finally a user with no address. The closing count pins how many order records the server
	 * holds after all these attempts.
	 */
	@Test
	public void orderIsRefusedWithoutTextPictureOrAddress() throws Exception {
		loginDemo();
		ActivityBuy _Buy = openBuy("1");
		_Buy.findViewById(R.id.ll_down_order).performClick();
		assertEquals("请填写 姓名", ShadowToast.getTextOfLatestToast());
		fill(_Buy, 0, "王小明");
		_Buy.findViewById(R.id.ll_down_order).performClick();
		assertEquals("请上传 身份证照片", ShadowToast.getTextOfLatestToast());
		// A plain file is created where the myImage folder would go, so the shot cannot be saved
		// into that folder. The picture is then still expected to count as missing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File _Folder = new File(Environment.getExternalStorageDirectory(), "myImage");
		_Folder.getParentFile().mkdirs();
		assertTrue(_Folder.createNewFile());
		shoot(_Buy);
		_Buy.findViewById(R.id.ll_down_order).performClick();
		assertEquals("请上传 身份证照片", ShadowToast.getTextOfLatestToast());
		// Deleting the blocking file lets the next shot save. Deleting the saved file afterwards
		// leaves a picture whose file is gone, and submit is expected to show the upload-failure
		// toast.
		assertTrue(_Folder.delete());
		shoot(_Buy);
		assertTrue(_Folder.listFiles()[0].delete());
		_Buy.findViewById(R.id.ll_down_order).performClick();
		assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
		shoot(_Buy);
		// Tapping the thumbnail removes it and leaves ll_img empty, so the next submit reports the
		// picture missing again.
		ViewGroup _Slot = (ViewGroup) field(_Buy, 1).findViewById(R.id.ll_img);
		_Slot.getChildAt(0).performClick();
		assertEquals(0, _Slot.getChildCount());
		_Buy.findViewById(R.id.ll_down_order).performClick();
		assertEquals("请上传 身份证照片", ShadowToast.getTextOfLatestToast());
		// This registers a new account on the server, sending the MD5 of the same password as both
		// pwd and re_pwd. Its id and token replace the demo login for the last screen.
		JSONObject _User = post("register", "mobile=13700000009&pwd=" + MD5.getMD5Str("123456") + "&re_pwd=" + MD5.getMD5Str("123456")).getJSONObject("data");
		SPUtils.saveAppUserID(_Buy, _User.getString("id"), _User.getString("token"));
		// Goods id 2 has two text fields, so once both are filled, only the address check is left
		// to refuse the order.
		ActivityBuy _NoAddress = openBuy("2");
		assertEquals(View.VISIBLE, _NoAddress.findViewById(R.id.ic_no_area).getVisibility());
		assertEquals(View.GONE, _NoAddress.findViewById(R.id.ic_area).getVisibility());
		fill(_NoAddress, 0, "李雷");
		fill(_NoAddress, 1, "平安");
		_NoAddress.findViewById(R.id.ll_down_order).performClick();
		assertEquals("地址不能为空！", ShadowToast.getTextOfLatestToast());
		assertEquals(4, mServer.records("order").size());
	}

	/**
	 * The server is stopped after login but before the screen loads, so its request fails.
	 * buildActivity is used directly because openBuy would wait for fields that never arrive.
	 */
	@Test
	public void unreachableServerShowsNoNetworkView() throws Exception {
		loginDemo();
		mServer.stop();
		ActivityBuy _Buy = Robolectric.buildActivity(ActivityBuy.class, new Intent().putExtra("goods_id", "1").putExtra("num", 1)).setup().get();
		waitFor(() -> _Buy.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, _Buy.findViewById(R.id.rl_data).getVisibility());
	}

	/**
	 * ActivityBuy opens ActivityAreaList for a result, and that list opens ActivityAddNewAddress.
	 * After the add screen finishes, the list is driven through pause, stop, restart and resume,
	 * and it is then expected to show two rows. Picking row 1 returns result code 123, and the
	 * result Intent is fed back to ActivityBuy by hand.
	 */
	@Test
	public void addedAddressIsListedPickedShownAndOrderedWith() throws Exception {
		loginDemo();
		ActivityBuy _Buy = openBuy("2");
		_Buy.findViewById(R.id.ll_area).performClick();
		Intent _ToList = shadowOf(_Buy).getNextStartedActivityForResult().intent;
		ActivityController<ActivityAreaList> _Controller = Robolectric.buildActivity(ActivityAreaList.class, _ToList).setup();
		ActivityAreaList _List = _Controller.get();
		ListView _Areas = (ListView) _List.findViewById(R.id.lv_area_list);
		// The demo account is expected to start with one address.
		waitFor(() -> _Areas.getCount() == 1);
		_List.findViewById(R.id.ll_down_area).performClick();
		ActivityAddNewAddress _Add = startNext(_List, ActivityAddNewAddress.class);
		int[] _Ids = { R.id.et_accept_name, R.id.et_mobile, R.id.et_province, R.id.et_city, R.id.et_area, R.id.et_address };
		String[] _Values = { "王小明", "13600000000", "上海市", "上海市", "浦东新区", "世纪大道100号" };
		for (int i = 0; i < _Ids.length; i++) {
			((EditText) _Add.findViewById(_Ids[i])).setText(_Values[i]);
		}
		_Add.findViewById(R.id.bt_submit).performClick();
		waitFor(_Add::isFinishing);
		// Robolectric does not move the list through its lifecycle when the add screen finishes,
		// so the test drives those calls itself.
		_Controller.pause().stop().restart().resume();
		waitFor(() -> _Areas.getCount() == 2);
		// Idling lays out the ListView's rows, so getChildAt(1) returns the new row.
		ShadowLooper.idleMainLooper();
		assertEquals("王小明", text(_Areas.getChildAt(1), R.id.tv_name));
		_Areas.performItemClick(_Areas.getChildAt(1), 1, 1);
		assertEquals(123, shadowOf(_List).getResultCode());
		assertTrue(_List.isFinishing());
		// The buy screen and the list live in separate controllers, and nothing passes the result
		// between them unless receiveResult is called.
		shadowOf(_Buy).receiveResult(_ToList, 123, shadowOf(_List).getResultIntent());
		assertEquals("王小明", text(_Buy, R.id.tv_name));
		assertEquals("上海市上海市浦东新区世纪大道100号", text(_Buy, R.id.tv_area));
		fill(_Buy, 0, "王小明");
		fill(_Buy, 1, "平安");
		List<Map<String, String>> _Addresses = mServer.records("address");
		// The order's add_id must be the id of the newest address record, the one just added.
		assertEquals(_Addresses.get(_Addresses.size() - 1).get("id"), order(_Buy).get("add_id"));
	}

	@Test
	public void refusedNewAddressShowsServerMessageAndStays() throws Exception {
		// The submit is sent with every field empty. The server's refusal message comes back
		// later, so the test polls for the toast, and the screen must stay open.
		loginDemo();
		ActivityAddNewAddress _Add = Robolectric.buildActivity(ActivityAddNewAddress.class).setup().get();
		_Add.findViewById(R.id.bt_submit).performClick();
		waitFor(() -> "缺少参数 accept_name".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(_Add.isFinishing());
	}

	/** The gallery: column 1 is the picture's path. */
	public static class Gallery extends ContentProvider {
		/**
		 * sPath is static so the test can set it before Robolectric creates the provider instance.
		 */
		static String sPath;
		@Override public boolean onCreate() { return true; }
		/**
		 * The URI, projection, selection and order are ignored, and every query gets the same
		 * single row.
		 */
		@Override public Cursor query(Uri pUri, String[] pColumns, String pWhere, String[] pArgs, String pOrder) {
			MatrixCursor _Cursor = new MatrixCursor(new String[] { "_id", "_data" });
			_Cursor.addRow(new Object[] { 1, sPath });
			return _Cursor;
		}
		/**
		 * The provider only serves reads; type, insert, delete and update return null or 0.
		 */
		@Override public String getType(Uri pUri) { return null; }
		@Override public Uri insert(Uri pUri, ContentValues pValues) { return null; }
		@Override public int delete(Uri pUri, String pWhere, String[] pArgs) { return 0; }
		@Override public int update(Uri pUri, ContentValues pValues, String pWhere, String[] pArgs) { return 0; }
	}

	/**
	 * This waits until exactly two dynamic fields are built and one of the two address views is
	 * visible. Together these show that both the goods and the address answers have arrived. Any
	 * other field count times out after ten seconds.
	 */
	private static ActivityBuy openBuy(String pGoodsId) {
		ActivityBuy _Buy = Robolectric.buildActivity(ActivityBuy.class, new Intent().putExtra("goods_id", pGoodsId).putExtra("num", 1)).setup().get();
		ViewGroup _Fields = (ViewGroup) _Buy.findViewById(R.id.ll_dynamic_add_edit_infomation);
		waitFor(() -> _Fields.getChildCount() == 2 && (_Buy.findViewById(R.id.ic_area).getVisibility() == View.VISIBLE
				|| _Buy.findViewById(R.id.ic_no_area).getVisibility() == View.VISIBLE));
		return _Buy;
	}

	/**
	 * Returns the dynamic fields in layout order. getChildAt returns null for an index past the
	 * end.
	 */
	private static View field(ActivityBuy pBuy, int pIndex) {
		return ((ViewGroup) pBuy.findViewById(R.id.ll_dynamic_add_edit_infomation)).getChildAt(pIndex);
	}

	private static void fill(ActivityBuy pBuy, int pIndex, String pText) {
		((EditText) field(pBuy, pIndex).findViewById(R.id.et_text_info)).setText(pText);
	}

	/** Taps the picture field and a dialog button; returns the Intent started. */
	private static Intent choose(ActivityBuy pBuy, int pButton) {
		// Tapping tv_select_pic first makes the chooser the latest dialog.
		// getNextStartedActivityForResult removes the Intent it returns, so a later call sees only
		// newer starts.
		field(pBuy, 1).findViewById(R.id.tv_select_pic).performClick();
		ShadowDialog.getLatestDialog().findViewById(pButton).performClick();
		return shadowOf(pBuy).getNextStartedActivityForResult().intent;
	}

	/** Takes a camera shot for the picture field. */
	private static void shoot(ActivityBuy pBuy) {
		Intent _Shot = choose(pBuy, R.id.camera_camera);
		// A Bitmap in the "data" extra stands for a camera thumbnail result.
		shadowOf(pBuy).receiveResult(_Shot, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888)));
	}

	/** Submits, waits for success, returns the stored order. */
	private Map<String, String> order(ActivityBuy pBuy) {
		// If the order is refused, the activity never finishes, so this waits out the ten-second
		// limit and fails.
		pBuy.findViewById(R.id.ll_down_order).performClick();
		waitFor(pBuy::isFinishing);
		// Taking the last record assumes the server lists orders in the order it stored them.
		List<Map<String, String>> _Orders = mServer.records("order");
		return _Orders.get(_Orders.size() - 1);
	}

	/**
	 * The same lookup serves ids on the whole screen and inside a row. A root that is neither an
	 * Activity nor a View throws ClassCastException.
	 */
	private static String text(Object pParent, int pId) {
		View _View = pParent instanceof Activity ? ((Activity) pParent).findViewById(pId) : ((View) pParent).findViewById(pId);
		return ((TextView) _View).getText().toString();
	}
}
