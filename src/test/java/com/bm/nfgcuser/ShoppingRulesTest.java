/*
 * Robolectric tests of the cart's arithmetic and of the store and order-confirm screens. Each
 * screen gets its data from the server that TestSupport starts once for the class. The ShopCart
 * singleton is shared by the tests and emptied after each one. Screens are opened through the
 * ShoppingJobsTest helpers. The delivery-hour check computes its expected time slots from the
 * GMT+8 clock, using the same minute the screen was built in.
 */
package com.bm.nfgcuser;

import static com.bm.nfgcuser.ShoppingJobsTest.BJ_ADDR;
import static com.bm.nfgcuser.ShoppingJobsTest.cell;
import static com.bm.nfgcuser.ShoppingJobsTest.confirm;
import static com.bm.nfgcuser.ShoppingJobsTest.grid;
import static com.bm.nfgcuser.ShoppingJobsTest.next;
import static com.bm.nfgcuser.ShoppingJobsTest.stores;
import static com.bm.nfgcuser.ShoppingJobsTest.total;
import static com.bm.nfgcuser.TestSupport.advance;
import static com.bm.nfgcuser.TestSupport.await;
import static com.bm.nfgcuser.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.bm.nfgcuser.bean.GoodBean;
import com.bm.nfgcuser.bean.OrderSuccessBean;
import com.bm.nfgcuser.ui.main.activity.LoginActivity;
import com.bm.nfgcuser.ui.main.home.OrderConfirmActivity;
import com.bm.nfgcuser.ui.main.home.PayActivity;
import com.bm.nfgcuser.ui.main.home.StoresActivity;
import com.bm.nfgcuser.utils.DateUtil;
import com.bm.nfgcuser.utils.ShopCart;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** The rules the shopping jobs rest on: the cart, stock, the 20 minimum, the delivery hours. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingRulesTest {

	/**
	 * The screens below request their data over HTTP, so the server must be listening before any
	 * test runs; repeat calls return the running instance.
	 */
	@BeforeClass
	public static void startServer() {
		TestSupport.server();
	}

	/**
	 * ShopCart is a process-wide singleton, so without this the lines from one test would still be
	 * in the cart for the next.
	 */
	@After
	public void emptyCart() {
		ShopCart.getInstance().removeGoodsAll();
	}

	@Test
	public void cartReplacesALineByIdRemovesAtZeroAndTotalsToOneDecimal() {
		ShopCart cart = ShopCart.getInstance();
		// Clears first so the sums below start from an empty cart, whatever any earlier code put
		// into it.
		cart.removeGoodsAll();
		cart.addGoods(good("1", "2.35", "3"));
		assertEquals(7.1, cart.getTotalAmount(), 0); // 7.05 shown with one decimal
		// Same id again: the line is replaced, not added to, so the cart keeps two lines and the
		// total is 2.35×2 + 10×1 = 14.7.
		cart.addGoods(good("1", "2.35", "2"));
		cart.addGoods(good("2", "10", "1"));
		assertEquals(2, cart.getGoodsListData().size());
		// The lookup goes by id only; the "9" passed in is ignored and the stored count "2" comes
		// back.
		assertEquals("2", cart.getGoodsNum(good("1", "2.35", "9")));
		assertEquals(14.7, cart.getTotalAmount(), 0);

		cart.addGoods(good("3", "1", "0")); // not in the cart: nothing happens
		// A count of zero for an id already in the cart removes that line, leaving only id 2 at
		// 10.0.
		cart.addGoods(good("1", "2.35", "0"));
		assertNull(cart.getGoodsNum(good("1", "2.35", "1")));
		assertEquals(10.0, cart.getTotalAmount(), 0);
		// Removes by id alone; the last line goes and the total falls back to 0.0.
		cart.removeGoodsSimple("2");
		assertTrue(cart.getGoodsListData().isEmpty());
		assertEquals(0.0, cart.getTotalAmount(), 0);
	}

	@Test
	public void plusStopsAtTheStockAndMinusStopsAtZero() {
		StoresActivity store = stores("103", "3");
		GridView fruit = grid(store);
		// The grid is filled only after the server answers on a background thread, so the test
		// runs the looper until all ten goods are there.
		await(() -> fruit.getAdapter() != null && fruit.getAdapter().getCount() == 10);
		GoodBean orange = (GoodBean) fruit.getAdapter().getItem(2);
		assertEquals("橙子", orange.getName());
		// The stock is read from the bean rather than fixed, so the loop below tracks whatever the
		// server reports.
		int stock = Integer.parseInt(orange.getStock());
		View cell = cell(fruit, 2);
		for (int i = 0; i < stock; i++) {
			cell.findViewById(R.id.tv_add).performClick();
		}
		// Each press adds 8.0; with a stock of 5 this expects "40.0", the same format
		// String.valueOf gives for a double.
		assertEquals(String.valueOf(8.0 * stock), total(store));
		cell.findViewById(R.id.tv_add).performClick();
		assertEquals("库存不足！", ShadowToast.getTextOfLatestToast());
		assertEquals(String.valueOf(stock), text(cell, R.id.tv_num));

		// One press more than the stock, so the last press hits a count already at zero and must
		// leave it there.
		for (int i = 0; i <= stock; i++) {
			cell.findViewById(R.id.tv_subtract).performClick();
		}
		assertEquals("0", text(cell, R.id.tv_num));
		assertTrue(ShopCart.getInstance().getGoodsListData().isEmpty());
		assertEquals("0.0", total(store));
	}

	@Test
	public void anEmptyCartIsNotCheckedOutNorOrdered() {
		StoresActivity store = stores("103", "3");
		store.findViewById(R.id.tv_settle).performClick();
		assertEquals("您没有选购任何商品!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(store).getNextStartedActivity());

		// Opens the confirm screen with one good, then removes that good through the long-press
		// dialog to reach an empty order.
		OrderConfirmActivity confirm = confirm(BJ_ADDR, "10313");
		ListView lines = (ListView) confirm.findViewById(R.id.xlist);
		// Calls the listener directly with row 0's view, position 0 and id 0, as a long press on
		// the first row would.
		lines.getOnItemLongClickListener().onItemLongClick(lines, lines.getChildAt(0), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
		// Runs the messages already posted to the main looper without moving the clock, so the
		// removal reaches the total.
		advance(0);
		assertEquals("￥0.0", text(confirm, R.id.orderconfirm_totalprice));
		confirm.findViewById(R.id.tv_settle).performClick();
		assertEquals("请选择商品后再下单!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(confirm).getNextStartedActivity());
	}

	@Test
	public void anOrderNeedsALoginAndKeepsATotalOfTwentyOrMore() {
		// Clears the stored user, so settling has to send the user to the login screen first.
		BMApplication.setUserInfo(null, RuntimeEnvironment.getApplication());
		OrderConfirmActivity confirm = confirm(BJ_ADDR, "10313", "10317"); // 9.80 + 25.00
		confirm.findViewById(R.id.tv_settle).performClick();
		next(confirm, LoginActivity.class);

		// Registers and logs in a new user through the login screen, so the same confirm screen
		// can now place the order.
		TestSupport.login(null);
		((EditText) confirm.findViewById(R.id.orderconfirm_phone_edt)).setText("13800138000");
		confirm.findViewById(R.id.tv_settle).performClick();
		// The order request is answered on a background thread; the pay screen starts only after
		// that answer.
		await(() -> shadowOf(confirm).peekNextStartedActivity() != null);
		Intent pay = next(confirm, PayActivity.class);
		// The pay screen gets the order bean, whose total of 9.80 + 25.00 = 34.80 is at least 20.
		assertEquals("34.80", ((OrderSuccessBean) pay.getSerializableExtra("OrderSuccessBean")).totalAmount);
	}

	@Test
	public void deliveryHoursDropEachPassedHourAndMoveToTomorrowInTheEvening() {
		// The two addresses have different delivery windows, so the same rule is checked against
		// two first and last hours.
		checkHours("北京市东城区东长安街1号", "9:00~20:00", 9, 20);
		checkHours("新疆维吾尔自治区乌鲁木齐市天山区解放北路1号", "8:00~22:00", 8, 22);
	}

	/**
	 * Slots run from first to last hour; at ten past each hour from the one before the first on,
	 * the earliest slot goes; from ten past two hours before the last, tomorrow's full day is offered.
	 */
	private static void checkHours(String address, String period, int first, int last) {
		int minute;
		OrderConfirmActivity confirm;
		// Rebuilds the screen if the minute changed while it was being built, so the expected
		// slots use the same minute the screen saw.
		do {
			minute = minuteOfDay();
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class)
					.putExtra("storeId", "103").putExtra("detailAddress", address);
			confirm = Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
		} while (minute != minuteOfDay());
		// For a first hour of 9: (9−1)·60+10 = 490, which is 8:10.
		int start = (first - 1) * 60 + 10;
		// For a last hour of 20: 18·60+10 = 1090, which is 18:10; from then on the full day is
		// offered for tomorrow.
		int tomorrow = (last - 2) * 60 + 10;
		// At 10:00 (minute 600): (600−490)/60+1 = 2 dropped, so the slots start at 11. Before 8:10
		// or from 18:10 on, nothing is dropped.
		int dropped = minute < start || minute >= tomorrow ? 0 : (minute - start) / 60 + 1;
		List<String> expected = new ArrayList<String>();
		// One slot per hour up to but not including the last hour; 9 to 20 gives eleven slots,
		// "09:00--10:00" through "19:00--20:00".
		for (int h = first + dropped; h < last; h++) {
			expected.add(String.format("%02d:00--%02d:00", h, h + 1));
		}
		SpinnerAdapter hours = ((Spinner) confirm.findViewById(R.id.orderconfirm_hourtime)).getAdapter();
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < hours.getCount(); i++) {
			shown.add((String) hours.getItem(i));
		}
		assertEquals(expected, shown);
		assertEquals(period, text(confirm, R.id.orderconfirm_time));
		// The day label reads "明" once the slots are for tomorrow, and "今" otherwise.
		assertEquals(minute >= tomorrow ? "明" : "今", text(confirm, R.id.orderconfirm_day_txt));
	}

	private static int minuteOfDay() {
		// A fixed GMT+8 zone, so the expected slots do not depend on the machine's own time zone.
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
		return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
	}

	private static GoodBean good(String id, String price, String num) {
		// Gson's lenient reading accepts the unquoted keys and single quotes, giving a bean with
		// only its id, price and count set.
		return new Gson().fromJson("{contentId:'" + id + "',price:'" + price + "',num:'" + num + "'}", GoodBean.class);
	}

	@Test
	public void cartTotalsUnderACommaDecimalLocale() throws Exception {
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			// Built through the private constructor, so a fresh instance is created while the
			// German default locale is in force.
			Constructor<ShopCart> made = ShopCart.class.getDeclaredConstructor(); // the cart as made on such a device
			made.setAccessible(true);
			// The line goes into the shared instance while the fresh one is asked for the total,
			// so the assertion expects both to see the same lines and to round 7.05 to 7.1 under a
			// comma decimal separator.
			ShopCart.getInstance().addGoods(good("1", "2.35", "3"));
			assertEquals(7.1, made.newInstance().getTotalAmount(), 0);
		} finally {
			// Restores the default locale in finally, so later tests do not run under the German
			// locale.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void minuteSecondIsAPlainDuration() {
		// "01:30" is read as minutes and seconds: 90 seconds, or 90000 ms.
		assertEquals(Long.valueOf(90000), DateUtil.getSS("01:30"));
	}
}
