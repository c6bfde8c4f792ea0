/*
 * Robolectric tests of the shopping path: the home tab, store lists, the address picker, a store's
 * goods and cart, order confirmation, payment and sharing. Location, geocoding and payment go
 * through LocationClient, GeoCoder and WXPayStandIn, whose static settings each test sets as
 * needed: the device position, the known places and the pay answer. The @After method resets these
 * along with the shared ShopCart, so no test sees another's cart or position. Screens are opened
 * with helper intents carrying the extras the app's own screens pass, and started activities are
 * read back with next, which asserts their class.
 */
package com.bm.nfgcuser;

import static com.bm.nfgcuser.TestSupport.advance;
import static com.bm.nfgcuser.TestSupport.await;
import static com.bm.nfgcuser.TestSupport.data;
import static com.bm.nfgcuser.TestSupport.login;
import static com.bm.nfgcuser.TestSupport.post;
import static com.bm.nfgcuser.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.bm.nfgcuser.bean.GoodBean;
import com.bm.nfgcuser.bean.OrderBean;
import com.bm.nfgcuser.bean.OrderSuccessBean;
import com.bm.nfgcuser.bean.StoreBean;
import com.bm.nfgcuser.finals.Constant;
import com.bm.nfgcuser.ui.main.activity.AddressManagerActivity;
import com.bm.nfgcuser.ui.main.activity.LoginActivity;
import com.bm.nfgcuser.ui.main.activity.MainActivity;
import com.bm.nfgcuser.ui.main.activity.OrderDetialsActivity;
import com.bm.nfgcuser.ui.main.activity.StoreHomeActivity;
import com.bm.nfgcuser.ui.main.home.OrderConfirmActivity;
import com.bm.nfgcuser.ui.main.home.PayActivity;
import com.bm.nfgcuser.ui.main.home.SetAddressActivity;
import com.bm.nfgcuser.ui.main.home.StoreListActivity;
import com.bm.nfgcuser.ui.main.home.StoresActivity;
import com.bm.nfgcuser.utils.ShopCart;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.WXPayStandIn;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

/** Home, store list, set address, store goods, order confirm, pay, share. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingJobsTest {

	/**
	 * The address the home helper's device position reports; store lists and the goods page
	 * receive it as their area.
	 */
	static final String BJ_ADDR = "北京市东城区东长安街1号";

	@BeforeClass
	public static void startServer() {
		TestSupport.server();
	}

	@After
	public void resetStandIns() {
		LocationClient.setDevicePosition(null);
		GeoCoder.clearPlaces();
		WXPayStandIn.answerPaid(false);
		ShopCart.getInstance().removeGoodsAll();
	}

	// ---- home ----

	@Test
	public void homeShowsThePlaceItsAdsAndNearbyStoresAndOpensWhatIsTapped() {
		MainActivity main = home();
		assertEquals(BJ_ADDR, text(main, R.id.tv_address));
		assertEquals("北京市", text(main, R.id.tv_right_text));
		assertEquals("定位成功", ShadowToast.getTextOfLatestToast());
		assertEquals("110100", Constant.cityId);
		assertEquals(View.VISIBLE, main.findViewById(R.id.banner_view).getVisibility());
		assertEquals(3, ((ViewPager) main.findViewById(R.id.home_banner_view)).getAdapter().getCount());
		assertNull(updateDialog()); // page 1026 names this version

		ListView lv = (ListView) main.findViewById(R.id.lv);
		View row = lv.getChildAt(0);
		assertEquals("王府井鲜菜铺", text(row, R.id.tv_shopname)); // nearest first
		// Tapping a row opens its store home by storeId. The image opens the goods page with the
		// whole StoreBean under the extra key "Sotre" and the current address under "area".
		lv.performItemClick(row, 0, 0);
		assertEquals("108", next(main, StoreHomeActivity.class).getStringExtra("storeId"));
		row.findViewById(R.id.iv_shopimg).performClick();
		Intent goods = next(main, StoresActivity.class);
		assertEquals("108", ((StoreBean) goods.getSerializableExtra("Sotre")).getStoreId());
		assertEquals(BJ_ADDR, goods.getStringExtra("area"));
		row.findViewById(R.id.tv_tel).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-65120108", dial.getDataString());

		// Each category button opens the store list with its own SIGN ("2" for fruit, "1" for
		// green stuff, empty for help), plus the located city id and latitude.
		int[] buttons = { R.id.bt_fruit, R.id.bt_greenstuff, R.id.bt_help };
		String[] signs = { "2", "1", "" };
		for (int i = 0; i < 3; i++) {
			main.findViewById(buttons[i]).performClick();
			Intent list = next(main, StoreListActivity.class);
			assertEquals(signs[i], list.getStringExtra("SIGN"));
			assertEquals("110100", list.getStringExtra("CityId"));
			assertEquals("39.915", list.getStringExtra("LAT"));
		}
	}

	@Test
	public void homePagesRefreshesAndLocatesAgainWhenTheAddressIsTapped() {
		MainActivity main = home();
		ListView lv = (ListView) main.findViewById(R.id.lv);
		AbPullToRefreshView pull = (AbPullToRefreshView) main.findViewById(R.id.pull_refresh_view);
		// On the home list a pull up loads an eleventh store, and a pull down refreshes back to
		// the first page of ten.
		pull(pull, true);
		await(() -> lv.getAdapter().getCount() == 11);
		pull(pull, false);
		await(() -> lv.getAdapter().getCount() == 10);

		// A new device position is used only when the address is tapped. The tap relocates, and
		// the city id, the three-store list and the two banner pages all follow the new city.
		LocationClient.setDevicePosition(place("广州市", "广州市天河区天河路1号", 23.129, 113.300));
		main.findViewById(R.id.ll_address).performClick();
		await(() -> "440100".equals(Constant.cityId) && lv.getAdapter().getCount() == 3);
		assertEquals("广州市天河区天河路1号", text(main, R.id.tv_address));
		assertEquals(2, ((ViewPager) main.findViewById(R.id.home_banner_view)).getAdapter().getCount());

		// no position: the place shown stays
		LocationClient.setDevicePosition(null);
		main.findViewById(R.id.ll_address).performClick();
		// With no position the failure toast shows and tv_address keeps the last place.
		await(() -> "定位失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("广州市天河区天河路1号", text(main, R.id.tv_address));
	}

	@Test
	public void homeOffersAnUpdateWhenTheServerNamesAnotherVersion() {
		// Lowering the installed versionName to "0.9" makes it differ from the version the server
		// names, which is what brings up the update dialog.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
		MainActivity main = home();
		await(() -> updateDialog() != null && updateDialog().isShowing());
		Dialog dialog = updateDialog();
		assertEquals("确定更新?", ((TextView) dialog.findViewById(R.id.common_dialog_content)).getText().toString());
		// The right button opens Constant.LOADURL with ACTION_VIEW; the left one only dismisses
		// the dialog.
		dialog.findViewById(R.id.btn_choose_right).performClick();
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(Constant.LOADURL, download.getDataString());
		dialog.findViewById(R.id.btn_choose_left).performClick();
		assertFalse(dialog.isShowing());
	}

	// ---- store list ----

	@Test
	public void storeListShowsStoresOfACategoryNearAPlaceAndPages() {
		// Category "2" gives four stores near the Beijing address, and the title is set from the
		// category.
		StoreListActivity fruit = storeList("2");
		ListView rows = (ListView) fruit.findViewById(R.id.xlistview);
		await(() -> count(rows) == 4);
		assertEquals("水果", text(fruit, R.id.tv_title_text));
		assertEquals(BJ_ADDR, text(fruit, R.id.tv_address));
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		assertEquals("101", next(fruit, StoreHomeActivity.class).getStringExtra("storeId"));

		// The empty sign lists stores of every category, ten per page. Paging works as on home: up
		// adds an eleventh store, down refreshes to ten.
		StoreListActivity all = storeList("");
		ListView allRows = (ListView) all.findViewById(R.id.xlistview);
		await(() -> count(allRows) == 10);
		assertEquals("帮妈妈买菜", text(all, R.id.tv_title_text));
		AbPullToRefreshView pull = (AbPullToRefreshView) all.findViewById(R.id.pull_refresh_view);
		pull(pull, true);
		await(() -> count(allRows) == 11);
		pull(pull, false);
		await(() -> count(allRows) == 10);
	}

	@Test
	public void storeListChangesTheDeliveryAddressThroughTheAddressManager() {
		// While logged out, ll_go sends the user to login instead of the address manager.
		BMApplication.setUserInfo(null, RuntimeEnvironment.getApplication());
		StoreListActivity list = storeList("");
		list.findViewById(R.id.ll_go).performClick();
		next(list, LoginActivity.class);

		String userid = login(null);
		String known = "广州市天河区天河路208号";
		// Two addresses are added, the second as default. Only the second is registered with
		// GeoCoder, so only it resolves to coordinates.
		data(post("consignee/add", "userid", userid, "name", "张三", "mobile", "13800138000", "address", "广州市越秀区无名路1号",
				"provinceId", "440000", "regionId", "440100", "areaId", "440104", "isDefault", "0"));
		data(post("consignee/add", "userid", userid, "name", "张三", "mobile", "13900139000", "address", known,
				"provinceId", "440000", "regionId", "440100", "areaId", "440106", "isDefault", "1"));
		GeoCoder.addPlace("广州市", known, new LatLng(23.135, 113.33));
		ListView rows = (ListView) list.findViewById(R.id.xlistview);
		await(() -> count(rows) == 10);

		// Row 0 is the address GeoCoder knows. Choosing it moves the list to three stores and sets
		// Constant.MOBILE to that address's phone.
		chooseAddress(list, 0);
		assertEquals(known, text(list, R.id.tv_address));
		await(() -> count(rows) == 3);
		assertEquals("天河鲜果汇", text(rows.getChildAt(0), R.id.tv_shopname));
		assertEquals("13900139000", Constant.MOBILE);

		// an address the map service does not know: no stores, a message
		chooseAddress(list, 1);
		await(() -> "抱歉，未能找到结果".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, count(rows));
	}

	// ---- set address ----

	@Test
	public void setAddressRefusesAnEmptyDetailAndOpensTheStoresOfTheChosenCity() throws Exception {
		// The spinners read the city data, so the test waits for it to load before the screen is
		// built.
		await(() -> BMApplication.getCityData(RuntimeEnvironment.getApplication()) != null);
		// Threads alive now are recorded so the one the screen starts can be picked out later by
		// elimination.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<SetAddressActivity> controller = Robolectric.buildActivity(SetAddressActivity.class).setup();
		SetAddressActivity set = controller.get();
		// With no detail typed, buying shows a toast and opens nothing.
		set.findViewById(R.id.tv_buy).performClick();
		assertEquals("填写详细地址!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(set).getNextStartedActivity());

		// Province, city and area are chosen in that order, each by position; position 1 in the
		// city spinner of the third province is the city asserted below.
		select(set, R.id.sp_province, 2);
		select(set, R.id.sp_city, 1);
		select(set, R.id.sp_area, 1);
		assertEquals("克拉玛依市", ((Spinner) set.findViewById(R.id.sp_city)).getSelectedItem());
		EditText detail = (EditText) set.findViewById(R.id.et_detail_area);
		detail.setText("无此路1号");
		set.findViewById(R.id.tv_buy).performClick();
		// An unknown detail address gets the not-found toast and no store list. Once GeoCoder
		// knows the full address, the same button opens the list with the city id, that full
		// address and the coordinates as strings.
		await(() -> "抱歉，未能找到结果".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(set).getNextStartedActivity());
		GeoCoder.addPlace("克拉玛依市", "新疆维吾尔自治区克拉玛依市克拉玛依区准噶尔路30号", new LatLng(45.58, 84.88));
		detail.setText("准噶尔路30号");
		set.findViewById(R.id.tv_buy).performClick();
		await(() -> shadowOf(set).peekNextStartedActivity() != null);
		Intent intent = next(set, StoreListActivity.class);
		assertEquals("650200", intent.getStringExtra("CityId"));
		assertEquals("新疆维吾尔自治区克拉玛依市克拉玛依区准噶尔路30号", intent.getStringExtra("Area"));
		assertEquals("45.58", intent.getStringExtra("LAT"));
		assertEquals("84.88", intent.getStringExtra("LON"));

		StoreListActivity list = Robolectric.buildActivity(StoreListActivity.class, intent).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.xlistview);
		await(() -> count(rows) == 1);
		assertEquals("克拉玛依果蔬店", text(rows.getChildAt(0), R.id.tv_shopname));

		// the heart's thread ends when the screen is left
		Thread heart = null;
		// The screen's thread is the new one whose stack mentions ThreadShow; destroying the
		// screen must end it within the 5 s join.
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			if (!before.contains(t.getKey()) && Arrays.toString(t.getValue()).contains("ThreadShow")) {
				heart = t.getKey();
			}
		}
		controller.destroy();
		heart.join(5000);
		assertFalse(heart.isAlive());
	}

	// ---- store goods, share ----

	@Test
	public void storeGoodsShowTabsByCategoryPageAndFillTheCart() {
		// Category "3" shows all three tabs.
		StoresActivity store = stores("103", "3");
		for (int id : new int[] { R.id.rb_fruit, R.id.rb_vegetable, R.id.rb_specific }) {
			assertEquals(View.VISIBLE, store.findViewById(id).getVisibility());
		}
		GridView fruit = grid(store);
		await(() -> fruit.getAdapter() != null && fruit.getAdapter().getCount() == 10);
		// A pull up on the fruit grid loads the rest of the goods, from 10 to 12.
		pull((AbPullToRefreshView) fruit.getParent(), true);
		await(() -> fruit.getAdapter().getCount() == 12);

		View apple = cell(fruit, 0);
		assertEquals("苹果", text(apple, R.id.tv_name));
		// Two apples and one banana total 26.1, and one apple less leaves 16.3, so an apple is 9.8
		// and a banana 6.5.
		apple.findViewById(R.id.tv_add).performClick();
		apple.findViewById(R.id.tv_add).performClick();
		View banana = cell(fruit, 1);
		banana.findViewById(R.id.tv_add).performClick();
		assertEquals("2", text(apple, R.id.tv_num));
		assertEquals("26.1", total(store));
		apple.findViewById(R.id.tv_subtract).performClick();
		assertEquals("16.3", total(store));

		// Each tab shows its own grid, so grid() is called again after every switch.
		store.findViewById(R.id.rb_vegetable).performClick();
		GridView vegetables = grid(store);
		await(() -> vegetables.getAdapter() != null && vegetables.getAdapter().getCount() == 10);
		assertEquals("西红柿", ((GoodBean) vegetables.getAdapter().getItem(0)).getName());
		store.findViewById(R.id.rb_specific).performClick();
		GridView specific = grid(store);
		await(() -> specific.getAdapter() != null && specific.getAdapter().getCount() == 4);

		store.findViewById(R.id.ll_share).performClick();
		assertShared(store);

		// Settling starts OrderConfirmActivity for a result with request code 1100 and passes it
		// the store id and the address.
		store.findViewById(R.id.tv_settle).performClick();
		IntentForResult confirm = shadowOf(store).getNextStartedActivityForResult();
		assertEquals(OrderConfirmActivity.class.getName(), confirm.intent.getComponent().getClassName());
		assertEquals(1100, confirm.requestCode);
		assertEquals("103", confirm.intent.getStringExtra("storeId"));
		assertEquals(BJ_ADDR, confirm.intent.getStringExtra("detailAddress"));
	}

	@Test
	public void storeOfOneCategoryShowsItsOwnTabs() {
		StoresActivity vegetables = stores("102", "1");
		// A category "1" store hides the fruit tab and opens on vegetables; the category "2" store
		// below hides the vegetable tab and opens on fruit.
		assertEquals(View.GONE, vegetables.findViewById(R.id.rb_fruit).getVisibility());
		GridView grid = grid(vegetables);
		await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
		assertEquals("西红柿", ((GoodBean) grid.getAdapter().getItem(0)).getName());
		// The goods page must also build with no intent extras at all.
		assertNotNull(Robolectric.buildActivity(StoresActivity.class).setup().get());

		StoresActivity fruit = stores("101", "2");
		assertEquals(View.GONE, fruit.findViewById(R.id.rb_vegetable).getVisibility());
		GridView fruitGrid = grid(fruit);
		await(() -> fruitGrid.getAdapter() != null && fruitGrid.getAdapter().getCount() == 4);
		assertEquals("橙子", ((GoodBean) fruitGrid.getAdapter().getItem(0)).getName());
	}

	// ---- order confirm, pay, share of the order ----

	@Test
	public void orderIsConfirmedSubmittedAndPaidThroughTheWeChatStandIn() {
		login(null);
		// One of each of the two goods gives 16.3; the long-click dialog removes the second line,
		// leaving 9.8.
		OrderConfirmActivity confirm = confirm(BJ_ADDR, "10313", "10314");
		ListView lines = (ListView) confirm.findViewById(R.id.xlist);
		assertEquals(2, lines.getAdapter().getCount());
		assertEquals("￥16.3", text(confirm, R.id.orderconfirm_totalprice));
		assertEquals(BJ_ADDR, text(confirm, R.id.orderconfirm_address_txt));

		lines.getOnItemLongClickListener().onItemLongClick(lines, lines.getChildAt(1), 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
		advance(0);
		assertEquals(1, lines.getAdapter().getCount());
		assertEquals("￥9.8", text(confirm, R.id.orderconfirm_totalprice));

		EditText phone = (EditText) confirm.findViewById(R.id.orderconfirm_phone_edt);
		// Phone checks run on settle: empty gives one message, ten digits give the format message,
		// and eleven digits go through.
		phone.setText("");
		confirm.findViewById(R.id.tv_settle).performClick();
		assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
		phone.setText("1380013800");
		confirm.findViewById(R.id.tv_settle).performClick();
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		phone.setText("13800138000");
		confirm.findViewById(R.id.tv_settle).performClick();
		await(() -> shadowOf(confirm).peekNextStartedActivity() != null);
		Intent pay = next(confirm, PayActivity.class);
		OrderSuccessBean order = (OrderSuccessBean) pay.getSerializableExtra("OrderSuccessBean");
		assertEquals("20.00", order.totalAmount); // 9.8 is raised to the 20 minimum
		// Submitting empties the shared cart and broadcasts "ORDERCONFIRE", the action that makes
		// the order lists reload.
		assertTrue(ShopCart.getInstance().getGoodsListData().isEmpty());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "ORDERCONFIRE".equals(i.getAction())));

		PayActivity payActivity = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
		assertEquals("￥20.00", text(payActivity, R.id.tv_money));
		// With the pay answer still false, the payment fails even though a request with a prepayId
		// was sent, and both screens stay open. Answering paid makes the second tap succeed and
		// finish both pay and confirm.
		payActivity.findViewById(R.id.pay_wecin_liner).performClick();
		await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(WXPayStandIn.lastPayReq().prepayId);
		assertFalse(payActivity.isFinishing() || confirm.isFinishing());
		WXPayStandIn.answerPaid(true);
		payActivity.findViewById(R.id.pay_wecin_liner).performClick();
		await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(payActivity.isFinishing() && confirm.isFinishing());

		// A bean with only the order id is enough for the detail to open and share.
		OrderBean bean = new OrderBean();
		bean.orderId = order.orderId;
		OrderDetialsActivity detail = Robolectric.buildActivity(OrderDetialsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderDetialsActivity.class).putExtra("order_entry", bean))
				.setup().get();
		detail.findViewById(R.id.ll_share).performClick();
		assertShared(detail);
	}

	// ---- helpers ----

	static BDLocation place(String city, String addr, double lat, double lon) {
		// Sets only the fields the screens read: city, address string and coordinates.
		BDLocation l = new BDLocation();
		l.setCity(city);
		l.setAddrStr(addr);
		l.setLatitude(lat);
		l.setLongitude(lon);
		return l;
	}

	/** The main screen with its home tab, located in Beijing, its stores shown. */
	static MainActivity home() {
		// The position must be set before the activity is built so its first location request
		// finds it; the wait for ten stores shows that location reached the store search.
		LocationClient.setDevicePosition(place("北京市", BJ_ADDR, 39.915, 116.404));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView lv = (ListView) main.findViewById(R.id.lv);
		await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 10);
		advance(100);
		return main;
	}

	static StoreListActivity storeList(String sign) {
		// Extras as the home buttons pass them, for the Beijing place, with the coordinates as
		// strings.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreListActivity.class)
				.putExtra("SIGN", sign).putExtra("City", "北京市").putExtra("Area", BJ_ADDR)
				.putExtra("CityId", "110100").putExtra("LON", "116.404").putExtra("LAT", "39.915");
		return Robolectric.buildActivity(StoreListActivity.class, intent).setup().get();
	}

	static StoresActivity stores(String storeId, String category) {
		// The StoreBean is read from lenient JSON holding only the id, name and category; the
		// extra key is spelled "Sotre" as the goods page reads it.
		StoreBean bean = new Gson().fromJson("{storeId:'" + storeId + "',storeName:'店',categoryId:'" + category + "'}",
				StoreBean.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoresActivity.class)
				.putExtra("Sotre", bean).putExtra("cityName", "北京市").putExtra("area", BJ_ADDR);
		return Robolectric.buildActivity(StoresActivity.class, intent).setup().get();
	}

	/** The order screen for a cart of one of each of store 103's goods named, added on its goods page. */
	static OrderConfirmActivity confirm(String address, String... contentIds) {
		StoresActivity store = stores("103", "3");
		GridView fruit = grid(store);
		await(() -> fruit.getAdapter() != null && fruit.getAdapter().getCount() > 0);
		// Each id is matched by contentId against the goods loaded so far and tapped once per
		// match; an id not among them adds nothing.
		for (String id : contentIds) {
			for (int i = 0; i < fruit.getAdapter().getCount(); i++) {
				if (id.equals(((GoodBean) fruit.getAdapter().getItem(i)).getContentId())) {
					cell(fruit, i).findViewById(R.id.tv_add).performClick();
				}
			}
		}
		store.findViewById(R.id.tv_settle).performClick();
		// The address extra is put on the intent taken from the goods page, replacing the one the
		// page sent.
		Intent intent = next(store, OrderConfirmActivity.class).putExtra("detailAddress", address);
		OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
		advance(100);
		return confirm;
	}

	/** Opens the address manager from the store list, picks a row, and hands its answer back. */
	static void chooseAddress(StoreListActivity list, int row) {
		list.findViewById(R.id.ll_go).performClick();
		// The address manager is started for a result, and its result code and intent are handed
		// back to the store list here, as the framework would do on return.
		IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(AddressManagerActivity.class.getName(), asked.intent.getComponent().getClassName());
		AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class, asked.intent).setup().get();
		ListView lv = (ListView) manager.findViewById(R.id.addressmanage_lv);
		// Two addresses are expected, the two that the store-list test adds.
		await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		advance(100);
		lv.performItemClick(lv.getChildAt(row), row, row);
		assertTrue(manager.isFinishing());
		shadowOf(list).receiveResult(asked.intent, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
	}

	static void select(Activity a, int spinner, int position) {
		((Spinner) a.findViewById(spinner)).setSelection(position);
		advance(100);
	}

	/** The goods grid shown now on a store's page. */
	static GridView grid(StoresActivity store) {
		// Each page of fragment_container holds its own gv; the first visible child's grid is the
		// current one, and null comes back when no child is visible.
		advance(100);
		ViewGroup pages = (ViewGroup) store.findViewById(R.id.fragment_container);
		for (int i = 0; i < pages.getChildCount(); i++) {
			if (pages.getChildAt(i).getVisibility() == View.VISIBLE) {
				return (GridView) pages.getChildAt(i).findViewById(R.id.gv);
			}
		}
		return null;
	}

	/** The cell of a grid position, scrolled into view. */
	static View cell(GridView gv, int position) {
		gv.setSelection(position);
		// After scrolling, children are indexed from the first visible position, e.g. position 11
		// with first visible 8 is child 3.
		advance(100);
		return gv.getChildAt(position - gv.getFirstVisiblePosition());
	}

	/** A finger drag over the pull view after scrolling its content to that end: up loads more, down refreshes. */
	static void pull(AbPullToRefreshView v, boolean up) {
		advance(100);
		View target = v.getChildAt(1);
		int dir = up ? 1 : -1;
		// Before the drag, the content is moved to the end the drag pulls from. Lists scroll a
		// screen at a time, at most 100 times; other content scrolls 100000 pixels.
		if (target instanceof AbsListView) {
			AbsListView list = (AbsListView) target;
			list.setSelection(up ? list.getCount() - 1 : 0);
			advance(100);
			for (int i = 0; i < 100 && list.canScrollList(dir); i++) {
				list.scrollListBy(dir * list.getHeight());
			}
		} else {
			target.scrollBy(0, dir * 100000);
		}
		advance(100);
		// Up drags by -300 and down by +300; the first move goes a tenth of the way, and all
		// events share time t.
		int dy = up ? -300 : 300;
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		float y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** The next started activity, which must be of that class. */
	static Intent next(Activity from, Class<?> cls) {
		// Consumes the next started activity, so a second call sees the one after it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static void assertShared(Activity from) {
		// The share goes through a chooser wrapping an ACTION_SEND whose text must contain
		// Constant.LOADURL.
		Intent chooser = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(Constant.LOADURL));
	}

	/** The update offer of the home tab, when one was made. */
	static Dialog updateDialog() {
		// The update dialog is told apart from other shown dialogs by having a
		// common_dialog_content view.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.findViewById(R.id.common_dialog_content) != null) {
				return d;
			}
		}
		return null;
	}

	/** The running total at the foot of a store's page (its cells have a tv_price too). */
	static String total(StoresActivity store) {
		return text((View) store.findViewById(R.id.tv_settle).getParent(), R.id.tv_price);
	}

	static int count(AdapterView<?> list) {
		// An adapter not yet set counts as zero rows, so waits on count work before the first
		// load.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	@Test
	public void aFailedPageOfGoodsIsAskedAgain() {
		GridView fruit = grid(stores("103", "3"));
		await(() -> fruit.getAdapter() != null && fruit.getAdapter().getCount() == 10);
		// Offline, the page request fails with the network toast; back online, the same pull must
		// still load 10 to 12.
		TestSupport.offline(() -> {
			pull((AbPullToRefreshView) fruit.getParent(), true);
			await(() -> ShadowToast.showedToast("网络异常，请检查网络"));
		});
		pull((AbPullToRefreshView) fruit.getParent(), true);
		await(() -> fruit.getAdapter().getCount() == 12);
	}
}
