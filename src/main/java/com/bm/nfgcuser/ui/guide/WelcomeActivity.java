/*
 * Shows a cover image for three seconds, then either reveals a three-page guide pager on the first
 * launch or opens MainActivity and finishes. A stored preference flag decides which path is taken:
 * it reads as true when unset, and it is written false when the guide is revealed. The delayed
 * message goes through WelcomeHandler, so the handler must exist before initialise posts it. Back
 * presses remove the pending message.
 */
package com.bm.nfgcuser.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.bm.nfgcuser.R;
import com.bm.nfgcuser.base.ViewPageAdapter;
import com.bm.nfgcuser.ui.main.activity.MainActivity;
import com.bm.nfgcuser.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *欢迎/引导页面
 */
public class WelcomeActivity extends FragmentActivity{

	// 是否第一次启动应用
	public static final String KEY_FIRST_LAUNCH = "first_launch";
	/**
	 * Value written under KEY_FIRST_LAUNCH once the guide has been shown, so later launches skip
	 * it.
	 */
	private static final Boolean DEFAULT_START = false;

	/**
	 * what-code of the delayed message that ends the cover display.
	 */
	private static final int HIDE_COVER = 1000;

	private ViewPager mViewPager;
	private ViewPageAdapter mPgAdapter;
	private List<Fragment> mListFragment = new ArrayList<Fragment>();

	private Handler handler;

	private ImageView ivCover;

	private int[] guideRes = { R.drawable.guider_01, R.drawable.guider_02,
			R.drawable.guider_03 };

	private int mPosition;
	private boolean isFirstLaunch = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ac_welcome);
		// Created before initialise, which posts the delayed message through it.
		this.handler = new WelcomeHandler(this);
		
		initialise();
	}

	static class WelcomeHandler extends BaseHandler<WelcomeActivity> {
		public WelcomeHandler(WelcomeActivity t) {
			super(t);
		}

		@Override
		public void handleMessage(WelcomeActivity t, Message msg) {
			switch(msg.what){
			case HIDE_COVER:
				if (t.isFirstLaunch) {
					t.ivCover.setVisibility(View.GONE);
					// The adapter is attached only here, so the pager has no pages while the cover
					// is showing.
					t.mViewPager.setAdapter(t.mPgAdapter);
					// 记录非第一次启动应用
					FileUtil.File_SharedPreferences.put(t, KEY_FIRST_LAUNCH, DEFAULT_START);
				} else {
					t.goToMain();
				}
				break;
			}
		}
	}

	public void initialise() {
		mViewPager = (ViewPager) findViewById(R.id.vp_welcome);
		ivCover = (ImageView) findViewById(R.id.iv_cover);

		for (int i = 0; i < guideRes.length; i++) {
			if (i == guideRes.length - 1) {
				mListFragment.add(new WelcomeFragmentGuide(guideRes[i], true));
			} else {
				mListFragment.add(new WelcomeFragmentGuide(guideRes[i], false));
			}
		}

		mPgAdapter = new ViewPageAdapter(getSupportFragmentManager(),mListFragment);
		// The limit equals the page count (three), so every guide page stays loaded.
		mViewPager.setOffscreenPageLimit(mListFragment.size());

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mPosition = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// Defaults to true when the key has never been stored.
		isFirstLaunch = (Boolean) FileUtil.File_SharedPreferences.get(this, KEY_FIRST_LAUNCH, true);
		handler.sendEmptyMessageDelayed(HIDE_COVER, 3000);
	}

	private void goToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// 退出时取消还未到时的封面消息，否则稍后仍会打开主页面
		handler.removeMessages(HIDE_COVER);
		super.onBackPressed();
	}
}
