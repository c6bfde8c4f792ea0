/*
 * Same frame and call-dialog helpers as the other fragment base, except that onCreateView runs
 * only initView. initData, initAdapter and initClick must still be implemented, but they run only
 * when the subclass calls them itself. The dialog fields keep only the most recent dialog.
 */
package com.bm.nfgcuser.base;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.nfgcuser.R;
import com.bm.nfgcuser.utils.Tools;

/**
 * @description 项目的基类
 */
public abstract class BaseNewFramgent extends Fragment {

	public String TAG = getClass().getSimpleName();
	public View view;
	private View contentView;
	private LinearLayout ll_base;
	Dialog dialogCall;
	View viewCall;
	private LinearLayout callLiner;// 拨打电话层
	private LinearLayout cancelLiner;// 取消拨打电话层
	private TextView phone;// 拨打的电话

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A fresh frame on each onCreateView keeps ll_base bound to the live hierarchy;
		// contentView must run after this, for example from initView.
		view = inflater.inflate(R.layout.fg_base, null);
		ll_base = (LinearLayout) view.findViewById(R.id.ll_base);
		initView();
		return view;
	}

	/**
	 * 内容填充布局
	 * 
	 * @param layoutId
	 */
	protected View contentView(int layoutId) {
		// getActivity() must be non-null here, so call this only while the fragment is attached;
		// earlier content is removed before the new view is added.
		contentView = getActivity().getLayoutInflater().inflate(layoutId, null);
		if (ll_base.getChildCount() > 0) {
			ll_base.removeAllViews();
		}
		if (contentView != null) {
			ActionBar.LayoutParams params = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT);
			ll_base.addView(contentView, params);
		}
		return contentView;
	}

	public abstract void initView();

	public abstract void initAdapter();

	public abstract void initClick();

	public abstract void initData();

	/**
	 * 拨打电话的底部弹窗
	 * 
	 * @param mActivity
	 * @param isCanCelable
	 *            dialog是否是canCelable
	 * @param number
	 *            拨打的电话
	 */
	public void showCallDialog(final Activity mActivity, Boolean isCanCelable,
			final String number) {
		// Every call rebuilds the view and Dialog and overwrites dialogCall, so dissmissCallDialog
		// reaches only the newest one.
		viewCall = LayoutInflater.from(mActivity).inflate(
				R.layout.call_phone_dialog, null);

		callLiner = (LinearLayout) viewCall
				.findViewById(R.id.call_phone_dialog_call);
		phone = (TextView) viewCall.findViewById(R.id.call_phone_dialog_phone);
		cancelLiner = (LinearLayout) viewCall
				.findViewById(R.id.call_phone_dialog_cancel);
		// dialog
		dialogCall = new Dialog(mActivity, R.style.common_dialog_bg);
		// Unboxing a null isCanCelable throws; false stops the back key from closing the dialog,
		// leaving only the two buttons.
		dialogCall.setCancelable(isCanCelable);
		dialogCall.setContentView(viewCall);
		Window dialogWindow = dialogCall.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		WindowManager m = mActivity.getWindowManager();
		Display d = m.getDefaultDisplay();
		// The sheet is as wide as the display.
		lp.width = d.getWidth();
		// Width and gravity apply only after the attributes are written back.
		dialogWindow.setAttributes(lp);
		callLiner.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转至打电话页面
				Tools.T_Intent.tell(mActivity, number);
				// The sheet closes right after the number is handed on.
				dialogCall.dismiss();
			}
		});
		cancelLiner.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogCall.dismiss();
			}
		});
		phone.setText(number);
		dialogCall.show();
	}

	public void dissmissCallDialog() {
		// Throws NullPointerException if showCallDialog has not run yet.
		dialogCall.dismiss();
	}

}
