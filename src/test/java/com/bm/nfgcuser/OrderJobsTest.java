/*
 * Robolectric tests of the orders tab, the order detail, the comment screen and the store home,
 * run against the server that TestSupport.server() starts once for the class. Each test logs a
 * user in and makes orders through the order helper. It then moves those orders along with the
 * server's takeOrder and sendOrder, and with a direct post to order/orderaking with status "2" for
 * acceptance. Screens are built either from the intent an earlier screen started or from an intent
 * the detail and storeHome helpers make. Every check on loaded data waits with await, since the
 * screens fill in only after their requests answer.
 */
package com.bm.nfgcuser;

import static com.bm.nfgcuser.TestSupport.await;
import static com.bm.nfgcuser.TestSupport.data;
import static com.bm.nfgcuser.TestSupport.login;
import static com.bm.nfgcuser.TestSupport.post;
import static com.bm.nfgcuser.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bm.nfgcuser.adapter.OrderAdapter;
import com.bm.nfgcuser.bean.OrderBean;
import com.bm.nfgcuser.bean.commentContents;
import com.bm.nfgcuser.ui.main.activity.AddressManagerActivity;
import com.bm.nfgcuser.ui.main.activity.CommonActivity;
import com.bm.nfgcuser.ui.main.activity.MainActivity;
import com.bm.nfgcuser.ui.main.activity.OrderDetialsActivity;
import com.bm.nfgcuser.ui.main.activity.StoreHomeActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The orders tab, order detail, comment and store home. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

	@BeforeClass
	public static void startServer() {
		TestSupport.server();
	}

	@After
	public void logOut() {
		// The logged-in user is application-wide state, so it is cleared after every test to keep
		// it from reaching the next one.
		BMApplication.setUserInfo(null, RuntimeEnvironment.getApplication());
	}

	@Test
	public void ordersTabListsPagesAndRefreshes() throws Exception {
		// Seven orders against a first page of six rows: the list starts at 6, and a pull up at
		// the last row must fetch the seventh, taking the count to 7.
		String userid = login("小绿");
		String[] ids = new String[7];
		for (int i = 0; i < 7; i++) {
			ids[i] = order(userid, "107", "", "10708", "1");
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_tab_main_two).performClick();
		TestSupport.advance(0);
		assertEquals("小绿", text(main, R.id.user_name_tv));
		ListView unsent = list(main, 0);
		ListView done = list(main, 1);
		await(() -> unsent.getAdapter() != null);
		assertEquals(6, unsent.getAdapter().getCount());
		View row = row(unsent, 0);
		assertEquals("国贸果蔬便利店", text(row, R.id.order_name_tv));
		assertEquals("尚未接单", text(row, R.id.order_status_tv));
		assertEquals("花费：￥20.00", text(row, R.id.order_price_tv));
		assertTrue(text(row, R.id.creat_time_tv).startsWith("下单时间：20"));
		// Selecting the sixth row puts the list at its end, which the load-more pull needs; the
		// negative distance drags upward.
		unsent.setSelection(5);
		TestSupport.advance(0);
		pull(unsent, -400);
		await(() -> unsent.getAdapter().getCount() == 7);

		// the store delivers two orders, the user accepts them elsewhere: ORDERCONFIRE reloads both lists
		for (String id : new String[] { ids[0], ids[1] }) {
			TestSupport.server().takeOrder(id);
			TestSupport.server().sendOrder(id);
			data(post("order/orderaking", "orderId", id, "status", "2"));
		}
		main.sendBroadcast(new Intent("ORDERCONFIRE"));
		await(() -> unsent.getAdapter().getCount() == 5 && done.getAdapter() != null && done.getAdapter().getCount() == 2);
		row = row(done, 0);
		assertEquals("已完成", text(row, R.id.order_status_tv));
		assertTrue(text(row, R.id.arver_time_tv).startsWith("送达时间：20"));

		// tabs and swipe
		ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
		TextView tab1 = (TextView) main.findViewById(R.id.tab1);
		TextView tab2 = (TextView) main.findViewById(R.id.tab2);
		int green = main.getResources().getColor(R.color.green);
		// Tab clicks and pager moves both recolour the tabs: the selected one turns green and the
		// other char_gray, whichever way the page changed.
		tab2.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(green, tab2.getCurrentTextColor());
		pager.setCurrentItem(0);
		assertEquals(green, tab1.getCurrentTextColor());
		assertEquals(main.getResources().getColor(R.color.char_gray), tab2.getCurrentTextColor());

		main.findViewById(R.id.add_manager_tv).performClick();
		assertEquals(AddressManagerActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void orderDetailShowsTheOrderAndAcceptsItOnceDelivered() throws Exception {
		String userid = login(null);
		// Two goods, 10707 twice and 10703 once, with a remark; the detail shows one goods row per
		// good, and its total of 32.00 comes from the server, not from the 20.0 the helper sends.
		String id = order(userid, "107", "放门口", "10707", "2", "10703", "1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_tab_main_two).performClick();
		TestSupport.advance(0);
		ListView unsent = list(main, 0);
		await(() -> unsent.getAdapter() != null);

		OrderDetialsActivity detail = openDetail(main, unsent);
		assertEquals("国贸果蔬便利店", text(detail, R.id.store_name_tv));
		assertEquals("消费金额：￥32.00", text(detail, R.id.order_price_tv));
		assertEquals("￥32.00", text(detail, R.id.totalPrice_tv));
		assertTrue(text(detail, R.id.order_time_tv).startsWith("下单时间：20"));
		assertEquals("备注：放门口", text(detail, R.id.remarks_tv));
		assertEquals("等待接单", text(detail, R.id.order_status_tv));
		ViewGroup goods = (ViewGroup) detail.findViewById(R.id.goods_list_tv);
		assertEquals(2, goods.getChildCount());
		assertEquals("名称：菠菜", text(goods.getChildAt(0), R.id.goods_name_tv));
		assertEquals("数量：2(把)", text(goods.getChildAt(0), R.id.goods_acunt_tv));
		assertEquals("金额：￥7.00", text(goods.getChildAt(0), R.id.goods_price_tv));
		assertEquals("数量：1(个)", text(goods.getChildAt(1), R.id.goods_acunt_tv));
		// Before the store takes and sends the order, neither the accept button nor send_sure_tv
		// is shown.
		assertEquals(View.GONE, detail.findViewById(R.id.orderdetail_accept_tv).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.send_sure_tv).getVisibility());

		detail.findViewById(R.id.store_call_tv).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:010-65050107", call.getDataString());
		detail.findViewById(R.id.ll_share).performClick();
		Intent share = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());

		TestSupport.server().takeOrder(id);
		TestSupport.server().sendOrder(id);
		// A pull down refreshes the list so its first row picks up the status the server now
		// reports, and the detail reopened from that row offers acceptance.
		pull(unsent, 400);
		await(() -> "待收货".equals(text(row(unsent, 0), R.id.order_status_tv)));
		detail = openDetail(main, unsent);
		assertEquals("待收货", text(detail, R.id.order_status_tv));
		// Accepting finishes the detail and toasts. It also moves the order to the completed list
		// and empties the unsent one, which the waits below check.
		detail.findViewById(R.id.orderdetail_accept_tv).performClick();
		await(detail::isFinishing);
		assertTrue(ShadowToast.showedToast("已确认收货"));
		ListView done = list(main, 1);
		await(() -> done.getAdapter() != null && done.getAdapter().getCount() == 1);
		await(() -> unsent.getChildCount() == 0);
		assertEquals("已完成", text(openDetail(main, done), R.id.order_status_tv));
	}

	@Test
	public void onlyADeliveredOrderCanBeAcceptedOrRefused() throws Exception {
		String userid = login(null);
		String id = order(userid, "107", "", "10710", "1");
		// The status extra differs per stage: "0" before the store takes the order, "1" after, "4"
		// once sent, "3" after refusal. Accept and refuse stay hidden until the order is sent.
		assertEquals("等待接单", text(detail(id, "0"), R.id.order_status_tv));
		TestSupport.server().takeOrder(id);
		OrderDetialsActivity detail = detail(id, "1");
		assertEquals("已接单", text(detail, R.id.order_status_tv));
		assertEquals(View.GONE, detail.findViewById(R.id.orderdetail_accept_tv).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.orderdetail_refuse_tv).getVisibility());

		TestSupport.server().sendOrder(id);
		detail = detail(id, "4");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.orderdetail_refuse_tv).getVisibility());
		// Refusing finishes the screen, toasts, and sends the "ORDERCONFIRE" broadcast checked
		// below, so the order lists reload as well.
		detail.findViewById(R.id.orderdetail_refuse_tv).performClick();
		await(detail::isFinishing);
		assertTrue(ShadowToast.showedToast("已拒收"));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "ORDERCONFIRE".equals(i.getAction())));
		detail = detail(id, "3");
		assertEquals("拒收", text(detail, R.id.order_status_tv));
		assertEquals(View.GONE, detail.findViewById(R.id.send_sure_tv).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.orderdetail_accept_tv).getVisibility());
	}

	@Test
	public void commentOnACompletedOrderNeedsStarsAndText() throws Exception {
		String userid = login(null);
		String id = order(userid, "111", "", "11102", "1");
		TestSupport.server().takeOrder(id);
		TestSupport.server().sendOrder(id);
		data(post("order/orderaking", "orderId", id, "status", "2"));
		// With status "2" the order is completed, and send_sure_tv reads as the comment button.
		OrderDetialsActivity detail = detail(id, "2");
		TextView send = (TextView) detail.findViewById(R.id.send_sure_tv);
		assertEquals("去评论", send.getText().toString());
		send.performClick();
		CommonActivity comment = Robolectric
				.buildActivity(CommonActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		assertEquals("三里屯水果店", text(comment, R.id.store_name_tv));
		assertEquals("消费金额：￥20.00", text(comment, R.id.order_price_tv));

		EditText content = (EditText) comment.findViewById(R.id.common_et);
		RatingBar stars = (RatingBar) comment.findViewById(R.id.ratingBar);
		content.setText("很新鲜");
		// Validation checks stars first: with text but no rating the star message shows. With a
		// rating, text of only spaces is still rejected as empty, and the screen stays open.
		comment.findViewById(R.id.submit_tv).performClick();
		assertEquals("请选择星级", ShadowToast.getTextOfLatestToast());
		stars.setRating(4);
		content.setText("  ");
		comment.findViewById(R.id.submit_tv).performClick();
		assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
		assertFalse(comment.isFinishing());

		content.setText("很新鲜");
		comment.findViewById(R.id.submit_tv).performClick();
		await(comment::isFinishing);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		// The comment screen finishes with result code 2; handing that code back to the detail
		// through the request it started turns the button to the commented text.
		assertEquals(2, shadowOf(comment).getResultCode());
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, 2, null);
		assertEquals("已评论", send.getText().toString());

		StoreHomeActivity home = storeHome("111");
		ListAdapter comments = ((GridView) home.findViewById(R.id.common_gv)).getAdapter();
		// The new comment is read as the last item of the store home's comment adapter.
		assertEquals("很新鲜", ((commentContents) comments.getItem(comments.getCount() - 1)).content);
	}

	@Test
	public void storeHomeShowsDetailsBadgeRatingAndLastFourComments() throws Exception {
		String userid = login(null);
		StoreHomeActivity home = storeHome("109");
		assertEquals("西单果园", text(home, R.id.store_name_tv));
		assertEquals(View.VISIBLE, home.findViewById(R.id.no_attestation_iv_pass).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.no_attestation_iv_nopass).getVisibility());
		assertEquals("水果", text(home, R.id.tv_manage_type));
		assertEquals("010-66020109", text(home, R.id.tv_tel));
		assertTrue(text(home, R.id.tv_address).startsWith("北京市"));

		// Five comments ranked 1 to 5 are posted in order. The grid keeps the latest four, so
		// position i shows comment i + 2: position 0 shows the second and position 3 the fifth.
		for (int i = 1; i <= 5; i++) {
			data(post("comment/addStoreComments", "userId", userid, "toStoreId", "109", "content", "评价" + i,
					"rankBase", String.valueOf(i)));
		}
		home = storeHome("109");
		GridView grid = (GridView) home.findViewById(R.id.common_gv);
		assertEquals(4, grid.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			assertEquals("评价" + (i + 2), text(grid.getAdapter().getView(i, null, grid), R.id.tv_content));
		}

		// Store 110 shows the not-passed badge instead of the passed one, and store 107 is
		// expected to name both categories.
		home = storeHome("110");
		assertEquals(View.GONE, home.findViewById(R.id.no_attestation_iv_pass).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.no_attestation_iv_nopass).getVisibility());
		assertEquals("蔬菜", text(home, R.id.tv_manage_type));
		assertEquals("蔬菜和水果", text(storeHome("107"), R.id.tv_manage_type));
	}

	// ---- helpers ----

	private static ListView list(MainActivity main, int page) {
		// Reads the list from the fragment the pager's adapter returns for that page; the tests
		// use page 0 for unsent orders and page 1 for completed ones.
		ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
		Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
		return (ListView) f.getView().findViewById(R.id.orderlist_lv);
	}

	/** Drags a finger over the list's pull view by dy pixels (negative: up). */
	static void pull(View list, int dy) {
		// Touch events go to the list's parent, the pull view that handles the drag, not to the
		// list itself.
		View pullView = (View) list.getParent();
		long t = SystemClock.uptimeMillis();
		float x = pullView.getWidth() / 2f;
		float y = pullView.getHeight() / 2f;
		pullView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves of a tenth of dy each, 10 ms apart: for dy = -400 the finger goes to y - 40, y
		// - 80 ... y - 400 and lifts there at 120 ms.
		for (int i = 1; i <= 10; i++) {
			pullView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		}
		pullView.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	static View row(ListView list, int i) {
		// Builds a fresh row view from the adapter for position i instead of reading an on-screen
		// child, so it also works for rows not laid out.
		return list.getAdapter().getView(i, null, list);
	}

	/** The order detail opened for an order of this id and status (as a list row passes it), once loaded. */
	private static OrderDetialsActivity detail(String orderId, String status) {
		// Only the id and status are set; the rest of the detail comes from the server, and text
		// in order_status_tv means that load has answered.
		OrderBean entry = new OrderBean();
		entry.orderId = orderId;
		entry.status = status;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetialsActivity.class);
		intent.putExtra("order_entry", entry);
		OrderDetialsActivity detail = Robolectric.buildActivity(OrderDetialsActivity.class, intent).setup().get();
		await(() -> text(detail, R.id.order_status_tv).length() > 0);
		return detail;
	}

	/** The store home opened the way the store lists open it, once loaded. */
	private static StoreHomeActivity storeHome(String storeId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreHomeActivity.class);
		intent.putExtra("storeId", storeId);
		StoreHomeActivity home = Robolectric.buildActivity(StoreHomeActivity.class, intent).setup().get();
		await(() -> text(home, R.id.store_name_tv).length() > 0);
		return home;
	}

	/** Taps the list's first row and opens the order detail it asks for, once loaded. */
	private static OrderDetialsActivity openDetail(MainActivity main, ListView list) {
		// The tap starts the detail activity; its intent is taken from main and the detail is
		// built from it, so the extras are those the row really passes.
		list.performItemClick(row(list, 0), 0, 0);
		OrderDetialsActivity detail = Robolectric
				.buildActivity(OrderDetialsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		await(() -> text(detail, R.id.order_status_tv).length() > 0);
		return detail;
	}

	/** An order made the way OrderConfirmActivity makes it: pairs of good id and amount; its id. */
	static String order(String userid, String storeId, String remark, String... goodAmounts) throws Exception {
		// Goods go out as a JSON array of goodId and amount strings, e.g.
		// ("10707","2","10703","1") gives
		// [{"goodId":"10707","amount":"2"},{"goodId":"10703","amount":"1"}]. An odd count reads
		// past the end of goodAmounts.
		StringBuilder goods = new StringBuilder("[");
		for (int i = 0; i < goodAmounts.length; i += 2) {
			goods.append(i > 0 ? "," : "").append("{\"goodId\":\"").append(goodAmounts[i]).append("\",\"amount\":\"")
					.append(goodAmounts[i + 1]).append("\"}");
		}
		goods.append(']');
		// The new order's id is the "orderId" field of the reply's data object.
		return data(post("userorder/createOrder", "userId", userid, "storeId", storeId, "totalAmount", "20.0",
				"receiveTime", "2030-01-01  09:00-10:00", "reMark", remark, "consigneeAddress", "北京市西城区1号",
				"consigneeMobile", "13800138000", "goods", goods.toString()))
				.getAsJsonObject().get("orderId").getAsString();
	}

	@Test
	public void aFailedLoadMoreEndsItsSpinnerAndIsAskedAgain() throws Exception {
		String userid = login(null);
		for (int i = 0; i < 7; i++) {
			order(userid, "107", "", "10708", "1");
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_tab_main_two).performClick();
		TestSupport.advance(0);
		ListView unsent = list(main, 0);
		// The first page must already show six of the seven orders before the list is scrolled to
		// its end.
		await(() -> unsent.getAdapter() != null && unsent.getAdapter().getCount() == 6);
		unsent.setSelection(5);
		TestSupport.advance(0);
		// While offline the load-more request fails. The pull view scrolling back to 0 shows the
		// failure ended its spinner, and the later online pull must still load the seventh order.
		TestSupport.offline(() -> {
			pull(unsent, -400);
			await(() -> ((View) unsent.getParent()).getScrollY() == 0);
		});
		pull(unsent, -400);
		await(() -> unsent.getAdapter().getCount() == 7);
	}

	@Test
	public void aRefusedOrderShowsItsRefusalTimeInARecycledRow() {
		OrderBean done = new OrderBean();
		done.status = "2";
		done.strStime = "2030-01-01 10:00";
		OrderBean refused = new OrderBean();
		refused.status = "3";
		refused.strRejectiontime = "2030-01-02 11:00";
		// A completed row is built first and passed as the convert view for the refused row. The
		// refused row must therefore overwrite arver_time_tv with its refusal time rather than
		// keep the delivery time.
		ListView lv = new ListView(RuntimeEnvironment.getApplication());
		OrderAdapter adapter = new OrderAdapter(lv.getContext(), Arrays.asList(done, refused),
				R.layout.item_complete_order, "2");
		View row = adapter.getView(1, adapter.getView(0, null, lv), lv);
		assertEquals("拒收时间：2030-01-02 11:00", text(row, R.id.arver_time_tv));
	}
}
