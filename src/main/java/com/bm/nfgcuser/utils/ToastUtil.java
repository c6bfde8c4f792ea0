/*
 * Shows a toast at once, either short or with a duration the caller gives; the message is passed
 * through unchanged.
 */
package com.bm.nfgcuser.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示
 */
public class ToastUtil {

	public static void showShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * @param duration
	 *            显示时长，同Toast.makeText的duration
	 */
	public static void show(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}
}
