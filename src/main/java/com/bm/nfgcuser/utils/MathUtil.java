/*
 * Groups small helpers: an MD5 hex digest, opening the dialer, and ending both refresh indicators
 * of a pull-to-refresh view.
 */
package com.bm.nfgcuser.utils;

import android.content.Context;

import com.ab.view.pullview.AbPullToRefreshView;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 杂项工具
 */
public class MathUtil {

	/**
	 * MD5，32位小写十六进制
	 */
	public static String MD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking to 0..255 and formatting with %02x give exactly two lowercase hex digits
				// per byte, so the 16-byte digest becomes 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Both checked exceptions are rethrown unchecked, because MD5 and UTF-8 are required
			// to exist on every Java platform.
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 拨打电话（打开拨号页面）
	 */
	public static void callPhone(Context context, String number) {
		Tools.T_Intent.tell(context, number);
	}

	/**
	 * 收起下拉刷新和上拉加载
	 */
	public static void goneView(AbPullToRefreshView view) {
		if (view != null) {
			view.onHeaderRefreshFinish();
			view.onFooterLoadFinish();
		}
	}
}
