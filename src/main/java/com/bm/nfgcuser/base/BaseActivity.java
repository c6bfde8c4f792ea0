/*
 * Gives each screen a shared frame: a title bar with left, center and right parts above a
 * container that the subclass fills with its own layout. onCreate builds the frame, then runs
 * initView, initAdapter and initData in that order. Clicks on either left control go to leftClick,
 * which closes the screen unless overridden. The right side gets a listener, routed to rightClick,
 * only after setTitleRightText or setTitleRightImg is called.
 */
package com.bm.nfgcuser.base;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.nfgcuser.R;

/**
 * @description 项目的基类
 */
public abstract class BaseActivity extends Activity {

	/**
	 * getClass() runs on the created instance, so each subclass logs under its own simple name,
	 * not BaseActivity.
	 */
	public String TAG = getClass().getSimpleName();
	public TextView tv_left_text;
	public TextView tv_right_text;
	public TextView tv_title;

	private ImageView iv_left_img;
	private ImageView iv_right_img;
	private RelativeLayout rl_title;
	private LinearLayout ll_base;
	private View contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The frame layout must be set before the lookups below, or findViewById finds none of
		// these views and returns null.
		setContentView(R.layout.ac_base);
		ll_base = (LinearLayout) findViewById(R.id.ll_base);
		// 左边topBar
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		iv_left_img = (ImageView) findViewById(R.id.iv_left_img);
		tv_left_text = (TextView) findViewById(R.id.tv_left_text);
		// 右边topBar
		iv_right_img = (ImageView) findViewById(R.id.iv_right_img);
		tv_right_text = (TextView) findViewById(R.id.tv_right_text);
		// 中间的title
		tv_title = (TextView) findViewById(R.id.tv_title_text);
		iv_left_img.setOnClickListener(clickListener);
		tv_left_text.setOnClickListener(clickListener);
		// The hooks run after every header field is assigned, so they can already call setTitle,
		// the right-side setters or contentView.
		initView();
		initAdapter();
		initData();
	}

	/**
	 * 内容填充布局
	 * 
	 * @param layoutId
	 */
	protected void contentView(int layoutId) {
		// With a null parent the layout root's own size attributes are not applied, hence the
		// explicit full-size params below; earlier content is removed, so ll_base keeps a single
		// child.
		contentView = getLayoutInflater().inflate(layoutId, null);
		if (ll_base.getChildCount() > 0) {
			ll_base.removeAllViews();
		}
		if (contentView != null) {
			ActionBar.LayoutParams params = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT);
			ll_base.addView(contentView, params);
		}
	}

	public void goneTitle() {
		rl_title.setVisibility(View.GONE);
	}

	/**
	 * This overload takes a String and writes into tv_title; the Activity's own
	 * setTitle(CharSequence) is not routed here.
	 */
	public void setTitle(String resStr) {
		tv_title.setText(resStr);
	}

	public void setTitleRightText(String resStr) {
		// Showing text hides the image, and setTitleRightImg does the reverse, so one right
		// control is visible at a time; each call replaces the previous listener.
		iv_right_img.setVisibility(View.GONE);
		tv_right_text.setVisibility(View.VISIBLE);
		tv_right_text.setText(resStr);
		tv_right_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rightClick();
			}
		});
	}

	public void setTitleRightImg(int resId) {
		tv_right_text.setVisibility(View.GONE);
		iv_right_img.setVisibility(View.VISIBLE);
		iv_right_img.setImageDrawable(getResources().getDrawable(resId));
		iv_right_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rightClick();
			}
		});
	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both left controls share this listener and are told apart by view id; any other id
			// is ignored.
			switch (v.getId()) {
			case R.id.tv_left_text:
				leftClick();
				break;
			case R.id.iv_left_img:
				leftClick();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 右边点击
	 */
	public void rightClick() {

	}

	/**
	 * 左边点击，默认关闭页面
	 */
	public void leftClick() {
		finish();
	}

	public abstract void initView();

	public abstract void initAdapter();

	public abstract void initData();

	/**
	 * Hides only the left image; tv_left_text stays visible and still calls leftClick.
	 */
	public void goneBack() {
		iv_left_img.setVisibility(View.GONE);
	}
}
