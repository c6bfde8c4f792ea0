/*
 * Hosts a shared title bar around content that subclasses put in place. onCreate inflates ac_base,
 * binds the bar's views, wires both left views to leftClick, then calls initView. There a subclass
 * calls contentView with its layout and then its own initData. The right side gets a click handler
 * only once setTitleRightText runs. showTipDialog builds an alert whose confirm button calls
 * whatever listener setSureOnClick stored last.
 */
package com.bm.nfgcuser.base;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.nfgcuser.R;

/**
 * @description 带标题栏的FragmentActivity基类，onCreate只调用initView()，
 *              initData()由子类自己调用。
 *              不实现DataCallback：AddressManagerActivity走PageDataCallback，
 *              NetRequest先判断DataCallback，实现了它分页回调就收不到。
 */
public abstract class BaseNewActivity extends FragmentActivity {

	public TextView tv_right_text;
	private TextView tv_left_text;
	private TextView tv_title;
	private ImageView iv_left_img;
	private ImageView iv_right_img;
	private LinearLayout ll_base;
	private View contentView;

	/** showTipDialog弹出的对话框，子类在确定回调里关闭 */
	public Dialog dialog;
	/**
	 * Read when the button is tapped, not when the dialog is built, so setSureOnClick may run
	 * before or after showTipDialog as long as it precedes the tap.
	 */
	private ClickSureListener sureListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_base);
		ll_base = (LinearLayout) findViewById(R.id.ll_base);
		// 左边topBar
		iv_left_img = (ImageView) findViewById(R.id.iv_left_img);
		tv_left_text = (TextView) findViewById(R.id.tv_left_text);
		// 右边topBar
		iv_right_img = (ImageView) findViewById(R.id.iv_right_img);
		tv_right_text = (TextView) findViewById(R.id.tv_right_text);
		// 中间的title
		tv_title = (TextView) findViewById(R.id.tv_title_text);
		// The image and the text share one listener, so a tap on either one reaches leftClick.
		iv_left_img.setOnClickListener(clickListener);
		tv_left_text.setOnClickListener(clickListener);
		// 子类在initView里自己调用initData，这里不再调用
		initView();
	}

	/**
	 * 内容填充布局
	 * 
	 * @param layoutId
	 */
	protected void contentView(int layoutId) {
		// Inflated without a parent, so the layout root's own layout params are dropped; the
		// params added below make the content fill ll_base instead.
		contentView = getLayoutInflater().inflate(layoutId, null);
		// Earlier content is removed first, so a second call replaces the page layout rather than
		// stacking it.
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

	public void setTitle(String resStr) {
		tv_title.setText(resStr);
	}

	/**
	 * 右边显示文字（隐藏右边图片），点击走rightClick()
	 */
	public void setTitleRightText(String resStr) {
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

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			leftClick();
		}
	};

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

	/**
	 * 提示对话框
	 * 
	 * @param type
	 *            1 只有“确定”按钮，2 “确定”和“取消”两个按钮
	 * @param title
	 *            标题
	 * @param msg
	 *            提示内容
	 */
	public void showTipDialog(int type, String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface d, int which) {
				// 按钮点击后对话框自行关闭
				if (sureListener != null) {
					sureListener.click();
				}
			}
		});
		// Any type other than 2, including 1, gives only the confirm button; the cancel button has
		// no listener and just dismisses.
		if (type == 2) {
			builder.setNegativeButton("取消", null);
		}
		// Overwrites the reference from any earlier call, so dialog always points at the most
		// recently shown alert.
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * 设置提示对话框“确定”按钮的回调
	 */
	public void setSureOnClick(ClickSureListener listener) {
		sureListener = listener;
	}

	public interface ClickSureListener {
		void click();
	}

	public abstract void initView();

	public abstract void initAdapter();

	public abstract void initData();
}
