/*
 * Loading dialog with a fixed style and layout whose message is a string resource; touches outside
 * it do not close it.
 */
package com.bm.nfgcuser.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.bm.nfgcuser.R;

/**
 * 加载对话框：转圈加一行提示文字
 */
public class ProgressDialog extends Dialog {

	/**
	 * @param resId
	 *            提示文字 R.string.********
	 */
	public ProgressDialog(Context context, int resId) {
		super(context, R.style.progress);
		setContentView(R.layout.dg_progress);
		setCanceledOnTouchOutside(false);
		TextView message = (TextView) findViewById(R.id.progress_message);
		// setText(int) takes a string resource id, so resId must be one.
		message.setText(resId);
	}
}
