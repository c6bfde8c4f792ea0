/*
 * Opens the system chooser to send the app name and Constant.LOADURL as plain text. The Activity
 * given at construction is used both to read the name and to start the chooser.
 */
package com.bm.nfgcuser.utils;

import android.app.Activity;
import android.content.Intent;

import com.bm.nfgcuser.R;
import com.bm.nfgcuser.finals.Constant;

/**
 * 分享：用系统的分享面板发送应用名和下载链接
 */
public class Share {

	private Activity mActivity;

	public Share(Activity activity) {
		mActivity = activity;
	}

	public void shareInfo() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		String appName = mActivity.getString(R.string.app_name);
		intent.putExtra(Intent.EXTRA_SUBJECT, appName);
		intent.putExtra(Intent.EXTRA_TEXT, appName + " " + Constant.LOADURL);
		mActivity.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
