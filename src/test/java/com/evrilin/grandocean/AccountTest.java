/*
 * Robolectric tests of the account screens, driven by clicks and typed text and checked against
 * toasts, the values SPUtils stores and the records kept by the inherited mServer. Server replies
 * arrive asynchronously, so each test waits on a visible result, such as a finishing activity, a
 * toast or a label, before it asserts. The helpers at the end type into fields, read labels, fill
 * the three registration fields and click personal-centre list rows by index. Rows 0 to 5 open the
 * screens listed in the entries test, and row 6 logs out.
 */
package com.evrilin.grandocean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evrilin.grandocean.activity.ActivityAreaList;
import com.evrilin.grandocean.activity.ActivityDataSetting;
import com.evrilin.grandocean.activity.ActivityForget;
import com.evrilin.grandocean.activity.ActivityLogin;
import com.evrilin.grandocean.activity.ActivityMyCommission;
import com.evrilin.grandocean.activity.ActivityMyOrder;
import com.evrilin.grandocean.activity.ActivityMyProxy;
import com.evrilin.grandocean.activity.ActivityOverMoney;
import com.evrilin.grandocean.activity.ActivityPact;
import com.evrilin.grandocean.activity.ActivityRegister;
import com.evrilin.grandocean.activity.ActivityShopCar;
import com.evrilin.grandocean.utils.MD5;
import com.evrilin.grandocean.utils.SPUtils;
import com.evrilin.grandocean.view.CustomViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Login, registration, forgotten password, the personal centre and profile settings, from the main screen on. */
public class AccountTest extends AppTestBase {

	@Test
	public void loginFromPersonalTabShowsPersonalCentre() {
		// With no saved login, choosing the personal tab opens the login screen, which the test
		// then takes over.
		MainActivity _Main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) _Main.findViewById(R.id.rg_tab)).check(R.id.tab_3);
		ActivityLogin _Login = startNext(_Main, ActivityLogin.class);
		type(_Login, R.id.et_login_username, DEMO_MOBILE);
		type(_Login, R.id.et_login_password, DEMO_PASSWORD);
		_Login.findViewById(R.id.bt_login).performClick();
		// Login completes after the click returns, so the test waits for the screen to finish
		// before it checks result code 1.
		waitFor(_Login::isFinishing);
		assertEquals(1, shadowOf(_Login).getResultCode());
		// The demo account is expected to be saved as uid "1" with a 32-character token.
		assertEquals("1", SPUtils.getUID(context()));
		assertEquals(32, SPUtils.getToken(context()).length());
		// Robolectric does not deliver activity results by itself, so code 1 is passed back
		// explicitly; main must then show pager page 2 with the personal centre title.
		shadowOf(_Main).receiveResult(_Login.getIntent(), 1, null);
		assertEquals(2, ((CustomViewPager) _Main.findViewById(R.id.tab_content)).getCurrentItem());
		assertEquals("个人中心", text(_Main, R.id.tv_title_content));
		// The user name fills in asynchronously, so it is waited for.
		waitFor(() -> "演示用户".equals(text(_Main, R.id.tv_username)));
	}

	@Test
	public void loginRefusesEmptyFieldsAndWrongPassword() {
		ActivityLogin _Login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		// Validation order: an empty username gives the first toast, then a missing password gives
		// the second.
		_Login.findViewById(R.id.bt_login).performClick();
		assertEquals("请输入用户名或手机号！", ShadowToast.getTextOfLatestToast());
		type(_Login, R.id.et_login_username, DEMO_MOBILE);
		_Login.findViewById(R.id.bt_login).performClick();
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
		type(_Login, R.id.et_login_password, "654321");
		_Login.findViewById(R.id.bt_login).performClick();
		// The server refuses the wrong password: the error toast appears, the screen stays open
		// and no token is saved.
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(_Login.isFinishing());
		assertNull(SPUtils.getToken(context()));
	}

	@Test
	public void registerFromLoginSavesLoginAndClosesBothScreens() {
		ActivityLogin _Login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		_Login.findViewById(R.id.tv_reg_user).performClick();
		ActivityRegister _Register = startNext(_Login, ActivityRegister.class);
		assertEquals("注册", text(_Register, R.id.tv_title_content));
		// Registers a fresh number with the demo mobile as referral code; the new record must hold
		// the MD5 hex of the password and the referrer, and the saved uid must be its id.
		fillRegister(_Register, "13700000007", "654321", "654321");
		type(_Register, R.id.et_recommend, DEMO_MOBILE);
		_Register.findViewById(R.id.bt_submit).performClick();
		waitFor(_Register::isFinishing);
		assertEquals(1, shadowOf(_Register).getResultCode());
		Map<String, String> _User = newestUser();
		assertEquals("13700000007", _User.get("mobile"));
		assertEquals(MD5.getMD5Str("654321").toLowerCase(), _User.get("pwd"));
		assertEquals(DEMO_MOBILE, _User.get("ref_code"));
		assertEquals(_User.get("id"), SPUtils.getUID(context()));
		// Passing the register result back to login must close the login screen too.
		shadowOf(_Login).receiveResult(_Register.getIntent(), 1, shadowOf(_Register).getResultIntent());
		assertTrue(_Login.isFinishing());
	}

	@Test
	public void registerChecksInOrderAndRefusesTakenMobile() {
		ActivityRegister _Register = Robolectric.buildActivity(ActivityRegister.class).setup().get();
		// Each row holds phone, password, repeat and the expected toast; each row fills one more
		// field than the one before, which pins the check order: empty phone, empty password,
		// fewer than 6 characters ("12345" has 5), mismatch.
		String[][] _Cases = {
				{"", "", "", "手机号不能为空!"},
				{"13700000007", "", "", "密码不能为空!"},
				{"13700000007", "12345", "12345", "密码不能小于6位!"},
				{"13700000007", "123456", "123457", "两次密码不一致！"}};
		for (String[] _Case : _Cases) {
			fillRegister(_Register, _Case[0], _Case[1], _Case[2]);
			_Register.findViewById(R.id.bt_submit).performClick();
			assertEquals(_Case[3], ShadowToast.getTextOfLatestToast());
		}
		// A well-formed form with the already registered demo number is refused: the user table
		// keeps exactly 2 records and no login is saved.
		fillRegister(_Register, DEMO_MOBILE, "123456", "123456");
		_Register.findViewById(R.id.bt_submit).performClick();
		waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(_Register.isFinishing());
		assertEquals(2, mServer.records("user").size());
		assertNull(SPUtils.getToken(context()));
	}

	@Test
	public void agreementMustBeTickedAndItsPageOpens() {
		ActivityRegister _Register = Robolectric.buildActivity(ActivityRegister.class).setup().get();
		CheckBox _Agree = (CheckBox) _Register.findViewById(R.id.cb_is_agree);
		fillRegister(_Register, "13700000007", "654321", "654321");
		// With the agreement box cleared, submit stops with the agreement toast even though every
		// field is valid.
		_Agree.setChecked(false);
		_Register.findViewById(R.id.bt_submit).performClick();
		assertEquals("请勾选用户协议！", ShadowToast.getTextOfLatestToast());
		// The agreement link opens ActivityPact; the register screen stays usable, and ticking the
		// box lets registration go through.
		_Register.findViewById(R.id.tv_alread_info).performClick();
		ActivityPact _Pact = startNext(_Register, ActivityPact.class);
		assertEquals("用户协议", text(_Pact, R.id.tv_title_content));
		_Agree.setChecked(true);
		_Register.findViewById(R.id.bt_submit).performClick();
		waitFor(_Register::isFinishing);
		assertEquals("13700000007", newestUser().get("mobile"));
	}

	@Test
	public void forgetPasswordOpensFromLoginAndLinksBack() {
		ActivityLogin _Login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		// The forget link opens ActivityForget; its back-to-login link finishes only that screen.
		_Login.findViewById(R.id.tv_forget_password).performClick();
		ActivityForget _Forget = startNext(_Login, ActivityForget.class);
		assertEquals("忘记密码", text(_Forget, R.id.tv_title_content));
		_Forget.findViewById(R.id.tv_forget_user_login).performClick();
		assertTrue(_Forget.isFinishing());
		assertFalse(_Login.isFinishing());
	}

	@Test
	public void personalCentreEntriesOpenTheirScreensAndLogOut() throws Exception {
		// Unlike the first test, a login is saved first, so the personal tab shows the centre
		// rather than the login screen.
		loginDemo();
		MainActivity _Main = openPersonalCentre();
		waitFor(() -> "演示用户".equals(text(_Main, R.id.tv_username)));
		// Listed in the order of list rows 0 to 5.
		Class<?>[] _Screens = {ActivityMyOrder.class, ActivityShopCar.class, ActivityMyProxy.class,
				ActivityMyCommission.class, ActivityDataSetting.class, ActivityOverMoney.class};
		for (int i = 0; i < _Screens.length; i++) {
			clickEntry(_Main, i);
			// Each entry is checked only by the class of the next started activity; that activity
			// is never run.
			assertEquals(_Screens[i].getName(), shadowOf(_Main).getNextStartedActivity().getComponent().getClassName());
		}
		// Row 6 logs out: the token is cleared, and the tab, the title and the pager all return to
		// the home page.
		clickEntry(_Main, 6);
		assertNull(SPUtils.getToken(context()));
		assertEquals(R.id.tab_1, ((RadioGroup) _Main.findViewById(R.id.rg_tab)).getCheckedRadioButtonId());
		assertEquals("首页", text(_Main, R.id.tv_title_content));
		assertEquals(0, ((CustomViewPager) _Main.findViewById(R.id.tab_content)).getCurrentItem());
	}

	@Test
	public void personalCentreHidesNameWithoutServer() throws Exception {
		loginDemo();
		// With the server stopped after login, the profile request cannot succeed, and the name
		// label must end up hidden.
		mServer.stop();
		MainActivity _Main = openPersonalCentre();
		waitFor(() -> _Main.findViewById(R.id.tv_username).getVisibility() == View.GONE);
	}

	@Test
	public void profileSettingsSavesNameAndSexShownInPersonalCentre() throws Exception {
		loginDemo();
		MainActivity _Main = openPersonalCentre();
		waitFor(() -> "演示用户".equals(text(_Main, R.id.tv_username)));
		clickEntry(_Main, 4);
		// Peeking leaves the Intent queued, so the same Intent can carry the result back at the
		// end.
		Intent _Started = shadowOf(_Main).peekNextStartedActivityForResult().intent;
		ActivityDataSetting _Setting = startNext(_Main, ActivityDataSetting.class);
		// The profile loads asynchronously; the demo user's sex label is waited for before
		// editing.
		waitFor(() -> "男".equals(text(_Setting, R.id.tv_sex)));
		assertEquals("演示用户", text(_Setting, R.id.tv_name));
		_Setting.findViewById(R.id.rl_name).performClick();
		// Typing in the name panel and confirming updates the label before anything is saved.
		type(_Setting, R.id.et_name, "王五");
		_Setting.findViewById(R.id.tv_name_sure).performClick();
		assertEquals("王五", text(_Setting, R.id.tv_name));
		_Setting.findViewById(R.id.rl_sex).performClick();
		assertEquals(View.VISIBLE, _Setting.findViewById(R.id.rl_select_sex).getVisibility());
		((RadioButton) _Setting.findViewById(R.id.rb_nv)).setChecked(true);
		_Setting.findViewById(R.id.tv_sure).performClick();
		assertEquals("女", text(_Setting, R.id.tv_sex));
		_Setting.findViewById(R.id.tv_sure_save).performClick();
		waitFor(_Setting::isFinishing);
		Map<String, String> _User = mServer.records("user").get(0);
		assertEquals("王五", _User.get("username"));
		assertEquals("2", _User.get("sex"));
		// Result code 1000 with the result Intent must update the name label in the personal
		// centre.
		assertEquals(1000, shadowOf(_Setting).getResultCode());
		shadowOf(_Main).receiveResult(_Started, 1000, shadowOf(_Setting).getResultIntent());
		assertEquals("王五", text(_Main, R.id.tv_username));
	}

	@Test
	public void profileSettingsPanelsAndAddressRow() throws Exception {
		loginDemo();
		ActivityDataSetting _Setting = Robolectric.buildActivity(ActivityDataSetting.class).setup().get();
		waitFor(() -> "演示用户".equals(text(_Setting, R.id.tv_name)));
		// The two panels exclude each other: opening one hides the other, clicking the row of an
		// open panel closes it, and confirming without typing leaves the shown name as it was.
		View _NamePanel = _Setting.findViewById(R.id.rl_select_name);
		View _SexPanel = _Setting.findViewById(R.id.rl_select_sex);
		_Setting.findViewById(R.id.rl_sex).performClick();
		assertEquals(View.VISIBLE, _SexPanel.getVisibility());
		_Setting.findViewById(R.id.rl_name).performClick();
		assertEquals(View.VISIBLE, _NamePanel.getVisibility());
		assertEquals(View.GONE, _SexPanel.getVisibility());
		_Setting.findViewById(R.id.tv_name_sure).performClick();
		assertEquals(View.GONE, _NamePanel.getVisibility());
		assertEquals("演示用户", text(_Setting, R.id.tv_name));
		_Setting.findViewById(R.id.rl_name).performClick();
		_Setting.findViewById(R.id.rl_sex).performClick();
		assertEquals(View.GONE, _NamePanel.getVisibility());
		_Setting.findViewById(R.id.rl_sex).performClick();
		assertEquals(View.GONE, _SexPanel.getVisibility());
		// The area row must open ActivityAreaList.
		_Setting.findViewById(R.id.rl_area).performClick();
		startNext(_Setting, ActivityAreaList.class);
	}

	private MainActivity openPersonalCentre() {
		MainActivity _Main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) _Main.findViewById(R.id.rg_tab)).check(R.id.tab_3);
		// The title check fails at once if the tab switch did not reach the personal centre.
		assertEquals("个人中心", text(_Main, R.id.tv_title_content));
		return _Main;
	}

	private static void clickEntry(MainActivity pMain, int pPosition) {
		ListView _List = (ListView) pMain.findViewById(R.id.lv_setting);
		// performItemClick needs a row view, so the adapter builds the view for that position
		// directly; the id passed is the position.
		_List.performItemClick(_List.getAdapter().getView(pPosition, null, _List), pPosition, pPosition);
	}

	private static void fillRegister(Activity pRegister, String pPhone, String pPassword, String pRePassword) {
		// An empty string clears the field, which the validation cases rely on.
		type(pRegister, R.id.et_phone, pPhone);
		type(pRegister, R.id.et_password, pPassword);
		type(pRegister, R.id.et_re_passwrod, pRePassword);
	}

	private Map<String, String> newestUser() {
		// The last record is taken to be the user just registered.
		return mServer.records("user").get(mServer.records("user").size() - 1);
	}

	private static void type(Activity pActivity, int pId, String pText) {
		((EditText) pActivity.findViewById(pId)).setText(pText);
	}

	private static String text(Activity pActivity, int pId) {
		return ((TextView) pActivity.findViewById(pId)).getText().toString();
	}

	private static Context context() {
		// Application context used for the SPUtils reads.
		return RuntimeEnvironment.getApplication();
	}
}
