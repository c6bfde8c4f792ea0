/*
 * Drives the account screens under Robolectric by typing into fields and clicking, then checks
 * toasts, the user info stored in BMApplication, broadcasts and started intents. Steps that wait
 * on replies are polled with await, and pending main-thread work is run with advance. Each test
 * starts logged out with no remembered name or password and builds the activities it needs itself.
 * The static helpers at the end create users and log in through the screens, and AccountRulesTest
 * imports them.
 */
package com.bm.nfgcuser;

import static com.bm.nfgcuser.TestSupport.advance;
import static com.bm.nfgcuser.TestSupport.await;
import static com.bm.nfgcuser.TestSupport.login;
import static com.bm.nfgcuser.TestSupport.newPhone;
import static com.bm.nfgcuser.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bm.nfgcuser.base.BaseFramgent;
import com.bm.nfgcuser.base.BaseNewFramgent;
import com.bm.nfgcuser.bean.UserInfoBean;
import com.bm.nfgcuser.ui.main.activity.AboutUsActivity;
import com.bm.nfgcuser.ui.main.activity.FindPassActivity;
import com.bm.nfgcuser.ui.main.activity.LoginActivity;
import com.bm.nfgcuser.ui.main.activity.MainActivity;
import com.bm.nfgcuser.ui.main.activity.MyInfoActivity;
import com.bm.nfgcuser.ui.main.activity.RegisterActivity;
import com.bm.nfgcuser.ui.main.activity.ServerClauseActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Login, register, find password, the My tab, profile, about us and terms, the call sheet. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Runs once before the class; later tests read sent SMS codes from the same
	 * TestSupport.server() object.
	 */
	@BeforeClass
	public static void startServer() {
		TestSupport.server();
	}

	/**
	 * Clearing both the user and the remembered pair keeps one test's login from showing in the
	 * next test's fields or My tab.
	 */
	@Before
	public void loggedOut() {
		Application app = RuntimeEnvironment.getApplication();
		BMApplication.setUserInfo(null, app);
		BMApplication.setNamePassWord(null, app);
	}

	@Test
	public void registerInChosenCity() {
		String phone = newPhone();
		RegisterActivity reg = signUpScreen();
		Spinner province = (Spinner) reg.findViewById(R.id.findpass__city_province_sp);
		Spinner city = (Spinner) reg.findViewById(R.id.findpass__city_city_sp);
		int gd = -1;
		// The province is found by label, not by index; with no match gd stays -1.
		for (int i = 0; i < province.getCount(); i++) {
			if ("广东省".equals(province.getItemAtPosition(i))) {
				gd = i;
			}
		}
		province.setSelection(gd);
		// Runs queued work so the city spinner has followed the province choice before it is read.
		advance(0);
		assertEquals("广州市", city.getItemAtPosition(0));
		// Index 1 is the province's second city, so the saved region must differ from the
		// first-city default that signUp uses.
		city.setSelection(1);
		advance(0);
		assertEquals("深圳市", city.getSelectedItem());
		fill(reg, phone, "abc123", "abc123");
		reg.findViewById(R.id.bt_login).performClick();
		await(reg::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// The regionId is read from the user info stored by logging in with the new account.
		logIn(phone, "abc123");
		assertEquals("440300", BMApplication.getUserInfo(reg).regionId);
	}

	@Test
	public void loginRemembersPasswordAndBroadcasts() {
		String phone = signUp("pass12");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_right_text).performClick();
		// getNextStartedActivity removes the intent it returns, so each check sees just the screen
		// opened by the click before it.
		assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		login.findViewById(R.id.tv_forget_pass).performClick();
		assertEquals(FindPassActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		set(login, R.id.et_usernum, phone);
		set(login, R.id.et_pass, "pass12");
		((CheckBox) login.findViewById(R.id.cb_pass)).setChecked(true);
		// With the remember box checked, the name and password are kept for the next login screen.
		login.findViewById(R.id.bt_login).performClick();
		await(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(phone, BMApplication.getUserInfo(login).username);
		// Index 0: the login broadcast must be the first broadcast of this test, so the sign-up
		// before it must send none.
		assertEquals("LOGINSUCCESS", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

		// A fresh screen must come up prefilled with the remembered phone and password.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(phone, text(again, R.id.et_usernum));
		assertEquals("pass12", text(again, R.id.et_pass));
	}

	@Test
	public void findPasswordWithCodeThenLogInWithNewOne() {
		String phone = signUp("old123");
		FindPassActivity find = Robolectric.buildActivity(FindPassActivity.class).setup().get();
		// On this screen the code row is shown and the city row hidden.
		assertEquals(View.VISIBLE, find.findViewById(R.id.findpass_code_liner).getVisibility());
		assertEquals(View.GONE, find.findViewById(R.id.findpass_selectcity_liner).getVisibility());
		set(find, R.id.et_usernum, phone);
		TextView getCode = (TextView) find.findViewById(R.id.tv_getcode);
		getCode.performClick();
		// The code is sent asynchronously; the test waits until the server holds one for this
		// phone, then for the toast.
		await(() -> TestSupport.server().lastSmsCode(phone) != null);
		await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// One second into the countdown the button shows the remaining seconds and cannot be
		// clicked; 61 seconds after the send (1000 + 60000 ms) it is back to its retry label and
		// clickable.
		advance(1000);
		assertTrue(getCode.getText().toString(), getCode.getText().toString().endsWith("秒后重发"));
		assertFalse(getCode.isClickable());
		advance(60000);
		assertEquals("重新获取", getCode.getText().toString());
		assertTrue(getCode.isClickable());

		set(find, R.id.et_code, TestSupport.server().lastSmsCode(phone));
		set(find, R.id.et_pass, "new456");
		set(find, R.id.et_confirm, "new456");
		// The code typed above is the one the server recorded for this phone.
		find.findViewById(R.id.bt_login).performClick();
		await(find::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// Logging in with the new password proves the change reached the server.
		logIn(phone, "new456");
		assertEquals(phone, BMApplication.getUserInfo(find).username);
	}

	@Test
	public void myTabShowsLoginStateHotlineAndVersion() {
		// visible() is needed so views are laid out and the width checks see real sizes.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		main.findViewById(R.id.btn_tab_main_three).performClick();
		advance(0);
		ViewGroup container = (ViewGroup) main.findViewById(R.id.rl_fragment);
		View page = main.findViewById(R.id.my_login_btn);
		// Walks up from the login button to the direct child of the fragment container, so the
		// page itself, not the button, must fill the container's width.
		while (page.getParent() != container) {
			page = (View) page.getParent();
		}
		assertTrue(page.getWidth() > 0);
		assertEquals(container.getWidth(), page.getWidth());
		assertEquals("当前V1.0", text(main, R.id.my_versionnumber_txt));
		assertEquals("登录", text(main, R.id.my_login_btn));
		assertEquals(View.VISIBLE, main.findViewById(R.id.my_visitors_txt).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.my_call_linerlayout).getVisibility());
		main.findViewById(R.id.my_login_btn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Logs a user in while the tab is open; the tab must pick up the new state without being
		// reopened, hence the awaits.
		login(null);
		await(() -> "注销".equals(text(main, R.id.my_login_btn)));
		await(() -> "400-800-1234".equals(text(main, R.id.my_callnumber_txt)));
		assertEquals(View.GONE, main.findViewById(R.id.my_visitors_txt).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.my_call_linerlayout).getVisibility());
		main.findViewById(R.id.my_call_liner).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The hotline shown on the tab is the number dialled.
		assertEquals("tel:400-800-1234", dial.getData().toString());
		// Each row pairs a clickable item with the screen it must open once logged in.
		for (Object[] row : new Object[][] { { R.id.my_info_liner, MyInfoActivity.class },
				{ R.id.my_server_liner, ServerClauseActivity.class }, { R.id.my_aboutus_liner, AboutUsActivity.class } }) {
			main.findViewById((Integer) row[0]).performClick();
			assertEquals(((Class<?>) row[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}

		// The same button now logs out at once: user info is null right after the click, with no
		// await.
		main.findViewById(R.id.my_login_btn).performClick();
		assertNull(BMApplication.getUserInfo(main));
		assertEquals("登录", text(main, R.id.my_login_btn));
		assertEquals(View.VISIBLE, main.findViewById(R.id.my_visitors_txt).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.my_call_linerlayout).getVisibility());
	}

	@Test
	public void profileEditWithSexBirthdayAndGalleryAvatar() {
		login(null);
		String phone = BMApplication.getUserInfo(RuntimeEnvironment.getApplication()).username;
		// Storage is reported mounted so the avatar steps are allowed; AccountRulesTest shows the
		// camera path refusing without it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		// A user from login(null) shows the placeholder nickname, unknown sex and the login phone.
		assertEquals("昵称", text(info, R.id.myinfo_nickname_edt));
		assertEquals("未知", text(info, R.id.myinfo__sex_txt));
		assertEquals(phone, text(info, R.id.myinfo__phonenum_edt));

		info.findViewById(R.id.myinfo__sex_liner).performClick();
		Dialog sex = ShadowDialog.getLatestDialog();
		assertTrue(sex.isShowing());
		// Choosing the girl option closes the dialog and sets the label; it is saved later as
		// gender "2".
		sex.findViewById(R.id.dialogGril).performClick();
		assertFalse(sex.isShowing());
		assertEquals("女", text(info, R.id.myinfo__sex_txt));

		info.findViewById(R.id.myinfo__birthday_liner).performClick();
		Dialog wheels = ShadowDialog.getLatestDialog();
		((NumberPicker) wheels.findViewById(R.id.wheelView1)).setValue(1990);
		((NumberPicker) wheels.findViewById(R.id.wheelView2)).setValue(5);
		((NumberPicker) wheels.findViewById(R.id.wheelView3)).setValue(17);
		// Turning the wheels alone changes nothing; the label is set only by OK, with month and
		// day padded to two digits, so 5 becomes 05.
		assertEquals("", text(info, R.id.myinfo__birthday_txt));
		wheels.findViewById(R.id.okBtn).performClick();
		assertFalse(wheels.isShowing());
		assertEquals("1990-05-17", text(info, R.id.myinfo__birthday_txt));

		info.findViewById(R.id.myinfo_head_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_photo).performClick();
		Intent pick = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A gallery result carrying a content URI leads to a crop intent for the same URI, started
		// asynchronously, hence the await.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		await(() -> shadowOf(info).peekNextStartedActivity() != null);
		Intent crop = shadowOf(info).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals("content://media/external/images/media/7", crop.getData().toString());
		Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.RED);
		// The crop result returns the bitmap in the "data" extra; the activity keeps it in map,
		// 200 pixels wide here.
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		await(() -> info.map != null);
		assertEquals(200, info.map.getWidth());

		set(info, R.id.myinfo_nickname_edt, "小王");
		set(info, R.id.myinfo__email_edt, "wang@example.com");
		info.findViewById(R.id.tv_right_text).performClick();
		// Saving is asynchronous; the stored user is awaited by nickname before the other fields
		// are checked.
		await(() -> "小王".equals(BMApplication.getUserInfo(info).nickname));
		UserInfoBean saved = BMApplication.getUserInfo(info);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2", saved.gender);
		assertEquals("1990-05-17", saved.birthday);
		assertEquals("wang@example.com", saved.email);
		assertNotNull(saved.avatar);
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Checked as the last broadcast, so any earlier ones in the test do not matter.
		assertEquals("EDITINFOSUCCESS", sent.get(sent.size() - 1).getAction());
	}

	@Test
	public void aboutUsAndTermsShowServerPages() {
		login(null);
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		WebView aboutView = (WebView) about.findViewById(R.id.my_aboutus_webview);
		// Page content arrives asynchronously and is loaded as data into each WebView.
		await(() -> shadowOf(aboutView).getLastLoadData() != null);
		assertTrue(shadowOf(aboutView).getLastLoadData().data.contains("关于农夫果菜"));
		assertEquals("关于我们", text(about, R.id.tv_title_text));
		ServerClauseActivity terms = Robolectric.buildActivity(ServerClauseActivity.class).setup().get();
		WebView termsView = (WebView) terms.findViewById(R.id.my_serverclauser_webview);
		await(() -> shadowOf(termsView).getLastLoadData() != null);
		assertTrue(shadowOf(termsView).getLastLoadData().data.contains("服务条款"));
		// When logged in, the terms page opens no other screen, unlike the logged-out case in
		// AccountRulesTest.
		assertNull(shadowOf(terms).getNextStartedActivity());
	}

	@Test
	public void callSheetOfBothFragmentBasesDialsOrCancels() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Tab two's fragment is a BaseNewFramgent and tab three's is a BaseFramgent, so both
		// versions of showCallDialog are exercised.
		main.findViewById(R.id.btn_tab_main_two).performClick();
		BaseNewFramgent orders = (BaseNewFramgent) main.getSupportFragmentManager().findFragmentById(R.id.rl_fragment);
		main.findViewById(R.id.btn_tab_main_three).performClick();
		BaseFramgent my = (BaseFramgent) main.getSupportFragmentManager().findFragmentById(R.id.rl_fragment);

		// The call button dismisses the sheet and starts an intent whose data is the tel: URI of
		// the number shown.
		orders.showCallDialog(main, true, "010-88886666");
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertEquals("010-88886666", ((TextView) sheet.findViewById(R.id.call_phone_dialog_phone)).getText().toString());
		sheet.findViewById(R.id.call_phone_dialog_call).performClick();
		assertFalse(sheet.isShowing());
		assertEquals("tel:010-88886666", shadowOf(main).getNextStartedActivity().getData().toString());

		// With false, the sheet is not cancelable and sits at the bottom; cancel dismisses it and
		// starts nothing.
		my.showCallDialog(main, false, "400-800-1234");
		sheet = ShadowDialog.getLatestDialog();
		assertFalse(shadowOf(sheet).isCancelable());
		assertEquals(Gravity.BOTTOM, sheet.getWindow().getAttributes().gravity);
		sheet.findViewById(R.id.call_phone_dialog_cancel).performClick();
		assertFalse(sheet.isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** A new user made through the register screen (first city of the list). */
	static String signUp(String pass) {
		String phone = newPhone();
		RegisterActivity reg = signUpScreen();
		fill(reg, phone, pass, pass);
		reg.findViewById(R.id.bt_login).performClick();
		await(reg::isFinishing);
		return phone;
	}

	/**
	 * Waits until BMApplication holds city data before the register screen is built; signUp and
	 * the city test both go through here.
	 */
	static RegisterActivity signUpScreen() {
		await(() -> BMApplication.getCityData(RuntimeEnvironment.getApplication()) != null);
		return Robolectric.buildActivity(RegisterActivity.class).setup().get();
	}

	/** Logs in through the login screen; the screen, finished. */
	static LoginActivity logIn(String phone, String pass) {
		// Leaves the remember box as the screen sets it; the finished screen is returned so
		// callers can use it as a Context.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		set(login, R.id.et_usernum, phone);
		set(login, R.id.et_pass, pass);
		login.findViewById(R.id.bt_login).performClick();
		await(login::isFinishing);
		return login;
	}

	static void fill(Activity a, String phone, String pass, String confirm) {
		set(a, R.id.et_usernum, phone);
		set(a, R.id.et_pass, pass);
		set(a, R.id.et_confirm, confirm);
	}

	static void set(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

}
