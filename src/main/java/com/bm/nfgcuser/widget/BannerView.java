/*
 * Shows ad images in a ViewPager and, while playing, advances one page every INTERVAL
 * milliseconds, wrapping from the last page to the first. Every change of state goes through
 * schedule. schedule cancels the pending step and posts a new one only when play is on, there are
 * at least two images and the view has a window. Each step calls schedule again, which keeps the
 * loop going.
 */
package com.bm.nfgcuser.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bm.nfgcuser.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告轮播：一页一张图，播放时每隔几秒翻到下一张
 */
public class BannerView extends FrameLayout {

	/** 翻页间隔(毫秒) */
	private static final long INTERVAL = 4000;

	private ViewPager viewPager;
	private final List<String> imageUrls = new ArrayList<String>();
	private boolean isPlay = false;

	private final Runnable nextPage = new Runnable() {
		@Override
		public void run() {
			int count = imageUrls.size();
			if (count > 1) {
				// The modulo wraps the index; with 3 images, page 2 moves to (2+1)%3 = 0.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
			}
			schedule();
		}
	};

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.v_banner, this);
		viewPager = (ViewPager) findViewById(R.id.home_banner_view);
	}

	/**
	 * 是否自动播放
	 */
	public void setPlay(boolean play) {
		isPlay = play;
		schedule();
	}

	/**
	 * 设置广告图片地址
	 */
	public void setImageUrls(List<String> urls) {
		imageUrls.clear();
		if (urls != null) {
			imageUrls.addAll(urls);
		}
		// The adapter gets its own copy, so a later clear of imageUrls does not change the list it
		// is showing.
		viewPager.setAdapter(new BannerAdapter(new ArrayList<String>(imageUrls)));
		schedule();
	}

	/** 重新安排下一次翻页 */
	private void schedule() {
		// Removing first keeps at most one pending step, whatever order the callers use.
		removeCallbacks(nextPage);
		// The window token is null before attach; onAttachedToWindow calls schedule again once the
		// view has a window.
		if (isPlay && imageUrls.size() > 1 && getWindowToken() != null) {
			postDelayed(nextPage, INTERVAL);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		schedule();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the loop, so a detached banner does not keep posting steps.
		removeCallbacks(nextPage);
		super.onDetachedFromWindow();
	}

	private static class BannerAdapter extends PagerAdapter {

		private final List<String> urls;

		BannerAdapter(List<String> urls) {
			this.urls = urls;
		}

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(container.getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			container.addView(imageView);
			ImageLoader.getInstance().displayImage(urls.get(position), imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
