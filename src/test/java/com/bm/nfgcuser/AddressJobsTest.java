/*
 * Tests the address manager and its add and edit screens against addresses seeded straight through
 * the consignee/add call. Before each test, city data is awaited and a user is logged in, and the
 * seeding uses that user's id; after each test the user is cleared. Rows are read with
 * OrderJobsTest.row and the list is dragged with pull, and every seeded address has the same
 * mobile.
 */
package com.bm.nfgcuser;

import static com.bm.nfgcuser.OrderJobsTest.pull;
import static com.bm.nfgcuser.OrderJobsTest.row;
import static com.bm.nfgcuser.TestSupport.await;
import static com.bm.nfgcuser.TestSupport.login;
import static com.bm.nfgcuser.TestSupport.post;
import static com.bm.nfgcuser.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bm.nfgcuser.ui.main.activity.AddAddressActivity;
import com.bm.nfgcuser.ui.main.activity.AddressManagerActivity;
import com.bm.nfgcuser.ui.main.activity.EditAddressActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The address manager, with adding, editing, deleting, choosing and the default address. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

	/**
	 * The logged-in user's id from login(null), sent with each seeded address.
	 */
	private String userid;

	@BeforeClass
	public static void startServer() {
		TestSupport.server();
	}

	@Before
	public void loggedIn() throws Exception {
		// City data is awaited first because the add and edit screens' spinners are checked by
		// label.
		await(() -> BMApplication.getCityData(RuntimeEnvironment.getApplication()) != null);
		userid = login(null);
	}

	@After
	public void logOut() {
		BMApplication.setUserInfo(null, RuntimeEnvironment.getApplication());
	}

	@Test
	public void listPagesAndChoosesAnAddress() throws Exception {
		for (int i = 1; i <= 7; i++) {
			add("收货人" + i, "110000", "110100", "110102", "北京市北京市西城区" + i + "号", "0");
		}
		AddressManagerActivity manager = manager();
		ListView list = (ListView) manager.findViewById(R.id.addressmanage_lv);
		// Seven addresses but six rows: the first page holds six, newest first, so row 0 is 收货人7.
		assertEquals(6, list.getAdapter().getCount());
		View row = row(list, 0);
		assertEquals("收货人7", text(row, R.id.name_tv));
		assertEquals("13800138000", text(row, R.id.mobile_tv));
		assertEquals("北京市北京市西城区7号", text(row, R.id.address_tv));
		// Scrolled to the last row, pull(list, -400) loads the next page with the seventh address;
		// back at the top, pull(list, 400) reloads the first page of six.
		list.setSelection(5);
		TestSupport.advance(0);
		pull(list, -400);
		await(() -> list.getAdapter().getCount() == 7);
		list.setSelection(0);
		TestSupport.advance(0);
		pull(list, 400);
		await(() -> list.getAdapter().getCount() == 6);

		// Position 2 is the fifth address added (7, 6, 5); choosing it finishes the manager with
		// result code 1 and the address, city and mobile as extras.
		list.performItemClick(row(list, 2), 2, 2);
		assertTrue(manager.isFinishing());
		assertEquals(1, shadowOf(manager).getResultCode());
		Intent chosen = shadowOf(manager).getResultIntent();
		assertEquals("北京市北京市西城区5号", chosen.getStringExtra("cityaddress"));
		assertEquals("北京市", chosen.getStringExtra("CityName"));
		assertEquals("110100", chosen.getStringExtra("CityId"));
		assertEquals("13800138000", chosen.getStringExtra("Mobile"));
	}

	@Test
	public void addChecksTheFormThenAddsInTheChosenDistrict() {
		AddressManagerActivity manager = manager();
		// The title's right text opens the add screen, which is built here from the intent it
		// started.
		manager.findViewById(R.id.tv_right_text).performClick();
		Intent next = shadowOf(manager).getNextStartedActivity();
		assertEquals(AddAddressActivity.class.getName(), next.getComponent().getClassName());
		AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, next).setup().get();
		// Checks come in the order name, phone, phone format, details; ten digits fail the format
		// check, and nothing finishes while any check fails.
		assertEquals("请输入姓名", save(add));
		((EditText) add.findViewById(R.id.name_et)).setText("王五");
		assertEquals("请输入手机号码", save(add));
		((EditText) add.findViewById(R.id.mobile_et)).setText("1380013800");
		assertEquals("手机号码格式不正确", save(add));
		((EditText) add.findViewById(R.id.mobile_et)).setText("13800138001");
		assertEquals("请输入详细地址", save(add));
		assertFalse(add.isFinishing());

		((EditText) add.findViewById(R.id.details_add_et)).setText("深南大道1号");
		// Each choice refills the spinner below it, so province, city and district are picked in
		// that order.
		select(add, R.id.province_sp, "广东省");
		select(add, R.id.city_sp, "深圳市");
		select(add, R.id.town_sp, "福田区");
		add.findViewById(R.id.save_tv).performClick();
		await(add::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

		ListView list = (ListView) manager().findViewById(R.id.addressmanage_lv);
		// The new row shows province, city, district and details joined.
		assertEquals("广东省深圳市福田区深南大道1号", text(row(list, 0), R.id.address_tv));
	}

	@Test
	public void editIsPrefilledAndSaves() throws Exception {
		add("赵六", "440000", "440300", "440304", "广东省深圳市福田区深南大道1号", "1");
		AddressManagerActivity manager = manager();
		ListView list = (ListView) manager.findViewById(R.id.addressmanage_lv);
		// Tapping the row's edit icon opens the edit screen.
		row(list, 0).findViewById(R.id.editor_iv).performClick();
		Intent next = shadowOf(manager).getNextStartedActivity();
		EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, next).setup().get();
		assertEquals("赵六", ((EditText) edit.findViewById(R.id.name_et)).getText().toString());
		assertEquals("13800138000", ((EditText) edit.findViewById(R.id.mobile_et)).getText().toString());
		// The details field holds just the street part, though the seeded address starts with the
		// region names, and the default box is checked.
		assertEquals("深南大道1号", ((EditText) edit.findViewById(R.id.details_add_et)).getText().toString());
		assertTrue(((CheckBox) edit.findViewById(R.id.default_add_cb)).isChecked());
		assertEquals("广东省", selected(edit, R.id.province_sp));
		assertEquals("深圳市", selected(edit, R.id.city_sp));
		assertEquals("福田区", selected(edit, R.id.town_sp));

		// A new province moves the city spinner too; the district is then chosen from that city's
		// list.
		select(edit, R.id.province_sp, "北京市");
		assertEquals("北京市", selected(edit, R.id.city_sp));
		select(edit, R.id.town_sp, "海淀区");
		((EditText) edit.findViewById(R.id.name_et)).setText("赵七");
		edit.findViewById(R.id.save_tv).performClick();
		await(edit::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		list = (ListView) manager().findViewById(R.id.addressmanage_lv);
		// Still one row, so editing changed the address rather than adding one.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("赵七", text(row(list, 0), R.id.name_tv));
		assertEquals("北京市北京市海淀区深南大道1号", text(row(list, 0), R.id.address_tv));
	}

	@Test
	public void deleteAsksFirst() throws Exception {
		add("甲", "110000", "110100", "110101", "北京市北京市东城区1号", "0");
		add("乙", "110000", "110100", "110101", "北京市北京市东城区2号", "0");
		AddressManagerActivity manager = manager();
		ListView list = (ListView) manager.findViewById(R.id.addressmanage_lv);
		// The long-click listener is called directly on row 0, the newest address 乙.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除该地址吗？", shadowOf(dialog).getMessage().toString());
		// Cancelling keeps both rows.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.advance(0);
		assertEquals(2, list.getAdapter().getCount());

		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
		// Confirming deletes 乙; the open list drops it in place, and a freshly opened manager also
		// shows one row.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> list.getAdapter().getCount() == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("甲", text(row(list, 0), R.id.name_tv));
		assertEquals(1, ((ListView) manager().findViewById(R.id.addressmanage_lv)).getAdapter().getCount());
	}

	@Test
	public void oneAddressIsTheDefault() throws Exception {
		add("甲", "110000", "110100", "110101", "北京市北京市东城区1号", "1");
		add("乙", "110000", "110100", "110101", "北京市北京市东城区2号", "1");
		add("丙", "110000", "110100", "110101", "北京市北京市东城区3号", "0");
		ListView list = (ListView) manager().findViewById(R.id.addressmanage_lv);
		// With two addresses sent as default, only the later one, 乙, stays checked, and it heads
		// the list before the newer 丙.
		assertEquals("乙", text(row(list, 0), R.id.name_tv));
		assertEquals(R.drawable.checked, mark(list, 0));
		assertEquals(R.drawable.no_check, mark(list, 1));
		assertEquals(R.drawable.no_check, mark(list, 2));

		// Tapping 丙's mark moves the check to it at once, with no await.
		row(list, 2).findViewById(R.id.default_choose).performClick();
		assertEquals(R.drawable.no_check, mark(list, 0));
		assertEquals(R.drawable.checked, mark(list, 2));
	}

	// ---- helpers ----

	private void add(String name, String province, String city, String area, String address, String isDefault)
			throws Exception {
		// Fails the test unless the reply's status is "0"; the mobile is always 13800138000.
		assertEquals("0", post("consignee/add", "userid", userid, "name", name, "mobile", "13800138000", "address",
				address, "isDefault", isDefault, "provinceId", province, "regionId", city, "areaId", area)
				.get("status").getAsString());
	}

	/** The address manager, opened and loaded. */
	private static AddressManagerActivity manager() {
		AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class).setup().get();
		ListView list = (ListView) manager.findViewById(R.id.addressmanage_lv);
		// Waits for an adapter or, for an empty list, the "暂无数据" toast.
		await(() -> list.getAdapter() != null || "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		return manager;
	}

	/**
	 * Clicks save and returns the toast at once, so it fits only checks made before sending.
	 */
	private static String save(AddAddressActivity add) {
		add.findViewById(R.id.save_tv).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	private static void select(android.app.Activity a, int spinnerId, String item) {
		Spinner spinner = (Spinner) a.findViewById(spinnerId);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (item.equals(spinner.getItemAtPosition(i))) {
				spinner.setSelection(i);
				// Runs queued work so spinners that depend on this one are refilled before the
				// next choice; a missing label fails the test.
				TestSupport.advance(0);
				return;
			}
		}
		throw new AssertionError(item + " not offered");
	}

	private static String selected(android.app.Activity a, int spinnerId) {
		return (String) ((Spinner) a.findViewById(spinnerId)).getSelectedItem();
	}

	private static int mark(ListView list, int i) {
		// Identifies the mark by the drawable resource it was created from.
		return shadowOf(((ImageView) row(list, i).findViewById(R.id.default_choose)).getDrawable())
				.getCreatedFromResId();
	}
}
