/*
 * Holds the content text, two button labels and a click callback from the constructor, and
 * oneViewDialog builds the Dialog from them. showClearDialog and closeClearDialog act only after
 * that, since both do nothing while the dialog field is null. Button clicks only call the callback
 * and never close the dialog themselves.
 */
package com.bm.nfgcuser.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm.nfgcuser.R;

/**
 * 通用确认对话框：一行内容，左右两个按钮
 */
public class CommonDialog {

	/** 按钮点击回调 */
	public interface DialogClick {
		/** 右按钮（确定） */
		void rightBtn();

		/** 左按钮（取消） */
		void leftBtn();
	}

	private String content;
	private String rightText;
	private String leftText;
	private DialogClick dialogClick;
	private Dialog dialog;

	/**
	 * @param content
	 *            内容
	 * @param rightText
	 *            右按钮文字
	 * @param leftText
	 *            左按钮文字
	 */
	public CommonDialog(String content, String rightText, String leftText,
			DialogClick dialogClick) {
		this.content = content;
		this.rightText = rightText;
		this.leftText = leftText;
		this.dialogClick = dialogClick;
	}

	/**
	 * 创建只有一行内容的对话框
	 */
	public void oneViewDialog(Context context) {
		// Each call builds a new Dialog and overwrites the field, so show and close then act on
		// the newest one.
		dialog = new Dialog(context, R.style.common_dialog_bg);
		dialog.setContentView(R.layout.v_comm_dialog);
		((TextView) dialog.findViewById(R.id.common_dialog_content))
				.setText(content);
		TextView left = (TextView) dialog.findViewById(R.id.btn_choose_left);
		TextView right = (TextView) dialog.findViewById(R.id.btn_choose_right);
		left.setText(leftText);
		right.setText(rightText);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null callback is allowed; the click then does nothing.
				if (dialogClick != null) {
					dialogClick.leftBtn();
				}
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogClick != null) {
					dialogClick.rightBtn();
				}
			}
		});
	}

	public void showClearDialog() {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public void closeClearDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
