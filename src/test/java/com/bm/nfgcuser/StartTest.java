/*
 * Robolectric tests of startup. The region list is cached from the server. A first launch goes
 * through the three-page guide and then to the main screen, whose three tabs are each checked for
 * the page they show. A later launch shows a cover image and then moves on by itself after a
 * delay, and pressing back during that delay stops the move. The shown helper finds the single
 * visible page in the fragment container by looking for a view id unique to each tab.
 */
package com.bm.nfgcuser;

import static com.bm.nfgcuser.TestSupport.advance;
import static com.bm.nfgcuser.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bm.nfgcuser.bean.CityDataBean;
import com.bm.nfgcuser.ui.guide.WelcomeActivity;
import com.bm.nfgcuser.ui.main.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start, from the launcher to the main screen and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void startServer() {
		TestSupport.server();
	}

	@Test
	public void regionListIsCachedFromServer() {
		// The region list is fetched from the server and cached by the application in the
		// background, so the test runs the looper until it is there.
		await(() -> BMApplication.getCityData(RuntimeEnvironment.getApplication()) != null);
		CityDataBean xinjiang = null;
		// The loop keeps the last province named Xinjiang, whose first city and that city's
		// districts are then checked.
		for (CityDataBean province : BMApplication.getCityData(RuntimeEnvironment.getApplication()).data) {
			if ("新疆维吾尔自治区".equals(province.regionName)) {
				xinjiang = province;
			}
		}
		assertEquals("乌鲁木齐市", xinjiang.regions[0].regionName);
		assertTrue(xinjiang.regions[0].regions.length > 0);
	}

	@Test
	public void firstLaunchShowsGuideThenMainAndItsTabs() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// On a first launch the guide pager appears only after the welcome delay has run.
		advance(3000);
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.vp_welcome);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		advance(0);
		View button = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View b = pager.getChildAt(i).findViewById(R.id.tv_welcome);
			if (b.getVisibility() == View.VISIBLE) {
				// Checks that exactly one page's start button is visible, and that it is the one
				// clicked.
				assertNull(button);
				button = b;
			}
		}
		button.performClick();
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The welcome screen finishes itself, so back from the main screen does not return to it.
		assertTrue(welcome.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertEquals(R.id.bt_fruit, shown(main));
		main.findViewById(R.id.btn_tab_main_two).performClick();
		assertEquals(R.id.view_pager, shown(main));
		main.findViewById(R.id.btn_tab_main_three).performClick();
		assertEquals(R.id.my_login_btn, shown(main));
	}

	@Test
	public void laterLaunchShowsCoverThenMain() {
		// A first launch run through and destroyed, so the next build counts as a later launch.
		ActivityController<WelcomeActivity> first = Robolectric.buildActivity(WelcomeActivity.class).setup();
		advance(3000);
		first.destroy();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// A later launch shows the cover image instead of the guide.
		assertNotNull(welcome.findViewById(R.id.iv_cover));
		advance(3000);
		assertEquals(MainActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

		WelcomeActivity left = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Back pressed before the delay has passed; after the same 3000 ms, no main screen may
		// have been started.
		left.onBackPressed();
		advance(3000);
		assertNull(shadowOf(left).getNextStartedActivity());
	}

	/** The id of the one visible page in the fragment container. */
	private static int shown(MainActivity main) {
		// The three tabs share this container; the one visible child is the page on screen.
		ViewGroup container = (ViewGroup) main.findViewById(R.id.rl_fragment);
		View visible = null;
		for (int i = 0; i < container.getChildCount(); i++) {
			if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
				// Fails if more than one page is visible at once.
				assertNull(visible);
				visible = container.getChildAt(i);
			}
		}
		// Each id belongs to one tab's page, so the first id found inside the visible page names
		// the tab; 0 means none of them matched.
		for (int id : new int[] { R.id.bt_fruit, R.id.view_pager, R.id.my_login_btn }) {
			if (visible.findViewById(id) != null) {
				return id;
			}
		}
		return 0;
	}
}
