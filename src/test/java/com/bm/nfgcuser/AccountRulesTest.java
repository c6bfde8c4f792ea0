/*
 * Covers the refusals of the account screens. Local form checks answer with a toast during the
 * click, so their toast is asserted straight after it. Refusals from the server are awaited, and
 * the screen must stay open. Users are made and logged in with the helpers from AccountJobsTest,
 * and every test starts logged out.
 */
package com.bm.nfgcuser;

import static com.bm.nfgcuser.AccountJobsTest.fill;
import static com.bm.nfgcuser.AccountJobsTest.logIn;
import static com.bm.nfgcuser.AccountJobsTest.set;
import static com.bm.nfgcuser.AccountJobsTest.signUp;
import static com.bm.nfgcuser.AccountJobsTest.signUpScreen;
import static com.bm.nfgcuser.TestSupport.await;
import static com.bm.nfgcuser.TestSupport.login;
import static com.bm.nfgcuser.TestSupport.newPhone;
import static com.bm.nfgcuser.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.CheckBox;

import com.bm.nfgcuser.ui.main.activity.AboutUsActivity;
import com.bm.nfgcuser.ui.main.activity.FindPassActivity;
import com.bm.nfgcuser.ui.main.activity.LoginActivity;
import com.bm.nfgcuser.ui.main.activity.MainActivity;
import com.bm.nfgcuser.ui.main.activity.MyInfoActivity;
import com.bm.nfgcuser.ui.main.activity.RegisterActivity;
import com.bm.nfgcuser.ui.main.activity.ServerClauseActivity;
import com.bm.nfgcuser.utils.FileUtil;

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

import java.io.File;

/** The checks and error paths of the account jobs: phone, password, code, email, login needed. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

	/**
	 * Same per-class server setup and logged-out start as AccountJobsTest.
	 */
	@BeforeClass
	public static void startServer() {
		TestSupport.server();
	}

	@Before
	public void loggedOut() {
		Application app = RuntimeEnvironment.getApplication();
		BMApplication.setUserInfo(null, app);
		BMApplication.setNamePassWord(null, app);
	}

	@Test
	public void loginChecksAndWrongPassword() {
		String phone = signUp("right1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The checks run in the order phone empty, phone format, password empty, and each is
		// caught before anything is sent.
		assertToasts(login, "请输入手机号码", "", "");
		assertToasts(login, "手机号码格式不正确", "2345678901", "");
		assertToasts(login, "请输入密码", phone, "");
		set(login, R.id.et_pass, "wrong1");
		// A well-formed but wrong password is refused by the server: the toast is awaited, the
		// screen stays open and no user is stored.
		login.findViewById(R.id.bt_login).performClick();
		await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertNull(BMApplication.getUserInfo(login));
	}

	@Test
	public void uncheckingRememberForgetsThePasswordButNotTheName() {
		String phone = signUp("keep12");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		set(login, R.id.et_usernum, phone);
		set(login, R.id.et_pass, "keep12");
		((CheckBox) login.findViewById(R.id.cb_pass)).setChecked(true);
		// The first login, with remember checked, stores the phone and password.
		login.findViewById(R.id.bt_login).performClick();
		await(login::isFinishing);
		// The second login goes through logIn, which never touches the box; after it the stored
		// pair must keep the phone but drop the password.
		LoginActivity again = logIn(phone, "keep12");
		String stored = (String) FileUtil.File_SharedPreferences.get(again, "nameAndPassword", "");
		assertTrue(stored, stored.contains(phone));
		assertFalse(stored, stored.contains("keep12"));
	}

	@Test
	public void registerChecksAndTakenPhone() {
		String taken = signUp("abc123");
		RegisterActivity reg = signUpScreen();
		String phone = newPhone();
		// Each row is phone, password, confirmation and expected toast; "abc12" has five
		// characters, under the six-to-eight range.
		String[][] cases = { { "", "abc123", "abc123", "请输入手机号码" }, { "1234", "abc123", "abc123", "手机号码格式不正确" },
				{ phone, "", "abc123", "请输入密码" }, { phone, "abc123", "", "请输入确认密码" },
				{ phone, "abc12", "abc12", "输入的密码位数为6-8位" }, { phone, "abc123", "abc124", "两次密码输入不一致" } };
		for (String[] c : cases) {
			fill(reg, c[0], c[1], c[2]);
			reg.findViewById(R.id.bt_login).performClick();
			// The message names the phone and password of the failing row.
			assertEquals(c[0] + "/" + c[1], c[3], ShadowToast.getTextOfLatestToast());
		}
		// Eight characters pass the local checks, so this case reaches the server, which refuses
		// the taken phone.
		fill(reg, taken, "abc12345", "abc12345");
		reg.findViewById(R.id.bt_login).performClick();
		await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(reg.isFinishing());
	}

	@Test
	public void findPasswordRefusesWrongCodeAndUnknownPhone() {
		String phone = signUp("old123");
		FindPassActivity find = Robolectric.buildActivity(FindPassActivity.class).setup().get();
		set(find, R.id.et_usernum, "12");
		find.findViewById(R.id.tv_getcode).performClick();
		// A two-digit phone is refused locally and the button keeps its label, so no countdown
		// starts.
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		assertEquals("获取验证码", text(find, R.id.tv_getcode));
		set(find, R.id.et_usernum, newPhone());
		find.findViewById(R.id.tv_getcode).performClick();
		await(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));

		set(find, R.id.et_usernum, phone);
		find.findViewById(R.id.tv_getcode).performClick();
		await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// fill sets the phone and both passwords but leaves the code empty, which is refused
		// first.
		fill(find, phone, "new456", "new456");
		find.findViewById(R.id.bt_login).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		// The code typed next is picked to differ from the one sent: 000000, or 000001 if 000000
		// was sent.
		String code = TestSupport.server().lastSmsCode(phone);
		set(find, R.id.et_code, code.equals("000000") ? "000001" : "000000");
		find.findViewById(R.id.bt_login).performClick();
		await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(find.isFinishing());
		// The old password still logs in, so neither failed attempt changed it.
		logIn(phone, "old123");
	}

	@Test
	public void profileChecksRefuseBeforeSaving() {
		login(null);
		MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		// Each row is nickname, phone, email and expected toast, with one field at fault per row.
		String[][] cases = { { "", "13800000000", "a@b.cn", "昵称不能为空" }, { "小李", "", "a@b.cn", "手机号码格式不正确" },
				{ "小李", "13800000000", "", "邮箱不能为空" },
				{ "小李", "13800000000", "a@b", "邮箱格式不正确" } };
		for (String[] c : cases) {
			set(info, R.id.myinfo_nickname_edt, c[0]);
			set(info, R.id.myinfo__phonenum_edt, c[1]);
			set(info, R.id.myinfo__email_edt, c[2]);
			info.findViewById(R.id.tv_right_text).performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// After pending work runs, the stored nickname is still null, so no refused form was
		// saved.
		TestSupport.advance(1000);
		assertNull(BMApplication.getUserInfo(info).nickname);
	}

	@Test
	public void avatarFromCameraGoesToCropAndNeedsStorage() {
		login(null);
		MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		// Without storage, the camera choice only shows a toast and starts nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		info.findViewById(R.id.myinfo_head_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
		assertEquals("检测不到SD卡！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(info).getNextStartedActivity());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers MediaScanner under the media authority so the camera's file output is answered
		// with a content URI.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		// The photo chooser dialog from before is still the latest one and is clicked again.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
		Intent camera = shadowOf(info).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera gets the content URI from MediaScanner, and the path passed to it is the
		// cache file.
		assertEquals(MediaScanner.SCANNED, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		assertTrue(MediaScanner.path, MediaScanner.path.endsWith("/nfgc/imageCache/temp.jpg"));
		// A cancelled result starts nothing; only the OK result, even with no data, leads to
		// cropping that cache file, 200 pixels wide and returning the bitmap.
		shadowOf(info).receiveResult(camera, Activity.RESULT_CANCELED, null);
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		await(() -> shadowOf(info).peekNextStartedActivity() != null);
		Intent crop = shadowOf(info).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(new File(MediaScanner.path)), crop.getData());
		assertEquals(200, crop.getIntExtra("outputX", 0));
		assertTrue(crop.getBooleanExtra("return-data", false));
		// Exactly one crop intent was started, so the cancelled result added none.
		assertNull(shadowOf(info).getNextStartedActivity());
	}

	@Test
	public void profileTermsAndAboutNeedLogin() {
		// When logged out, each of the three rows opens the login screen instead of its page.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_tab_main_three).performClick();
		for (int id : new int[] { R.id.my_info_liner, R.id.my_server_liner, R.id.my_aboutus_liner }) {
			main.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// Opened directly, About and Terms send a logged-out user to the login screen.
		for (Class<? extends Activity> page : java.util.Arrays.asList(AboutUsActivity.class, ServerClauseActivity.class)) {
			Activity a = Robolectric.buildActivity(page).setup().get();
			assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/**
	 * The device's media provider, as far as the platform asks it when the app hands a file:// output to the
	 * camera (targetSdkVersion below 30): it scans the file and answers its content URI.
	 */
	public static class MediaScanner extends ContentProvider {
		/**
		 * The content URI handed back for any scanned file.
		 */
		static final Uri SCANNED = Uri.parse("content://media/external/images/media/1");
		/**
		 * Static because Robolectric builds the instance; it holds the path from the latest call
		 * for the test to read.
		 */
		static String path;

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Records the file path and answers with SCANNED under EXTRA_STREAM, whatever the
			// method name.
			path = arg;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, SCANNED);
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Sets both fields, clicks login and expects the toast at once, so it suits only checks made
	 * before sending.
	 */
	private static void assertToasts(LoginActivity login, String toast, String phone, String pass) {
		set(login, R.id.et_usernum, phone);
		set(login, R.id.et_pass, pass);
		login.findViewById(R.id.bt_login).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}
}
