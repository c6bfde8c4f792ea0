/*
 * Runs the app end to end rather than testing it. The server is started and the device is given a
 * fixed Beijing position. The app then goes through the welcome guide to the main screen, and
 * waits for the store list and the first banner image to load. Finally it prints every visible
 * text and draws the window into a PNG file. Native graphics mode is what gives the drawing real
 * pixels, and the qualifiers fix the screen at 360×640 dp.
 */
package com.bm.nfgcuser;

import static com.bm.nfgcuser.TestSupport.advance;
import static com.bm.nfgcuser.TestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.bm.nfgcuser.ui.guide.WelcomeActivity;
import com.bm.nfgcuser.ui.main.activity.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README: mvn test -Pstart), not a test: the app run as its users run it, with the
 * stand-in server up and the device placed in Beijing. Prints the home screen's texts and writes
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		TestSupport.server();
		// The position handed to LocationClient, so the home screen's location lookup gets this
		// Beijing point and district.
		BDLocation here = new BDLocation();
		here.setLatitude(39.915);
		here.setLongitude(116.404);
		here.setProvince("北京市");
		here.setCity("北京市");
		here.setDistrict("东城区");
		here.setAddrStr("北京市东城区东长安街");
		LocationClient.setDevicePosition(here);

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Lets the welcome screen's delayed message run, after which the guide pager is shown.
		advance(3000);
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.vp_welcome);
		// Jumps to the last guide page, the one whose button leads on to the main screen.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		advance(0);
		// Clicks only the visible button; the pager's other children can hold the same view id,
		// hidden.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View button = pager.getChildAt(i).findViewById(R.id.tv_welcome);
			if (button.getVisibility() == View.VISIBLE) {
				button.performClick();
			}
		}
		Intent next = shadowOf(welcome).getNextStartedActivity();
		// visible() attaches the window so the views are laid out and the decor view gets a real
		// width and height for the bitmap.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
		ListView stores = (ListView) main.findViewById(R.id.lv);
		await(() -> stores.getAdapter() != null && stores.getAdapter().getCount() > 0);
		ViewGroup banner = (ViewGroup) main.findViewById(R.id.home_banner_view);
		// Waits until the first banner child has a drawable, so the image shows in the screenshot.
		await(() -> banner.getChildCount() > 0 && ((ImageView) banner.getChildAt(0)).getDrawable() != null);

		View root = main.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("Home screen shows:" + texts);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
	}

	/**
	 * Walks the view tree depth-first, skipping whole subtrees that are not visible and keeping
	 * only non-empty texts.
	 */
	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
