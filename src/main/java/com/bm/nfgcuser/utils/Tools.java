/*
 * Collects static helpers in nested classes: the app's version name, starting activities or the
 * dialer with an optional bundle, checks on phone, email and password format, and a network check
 * that defers to NetUtil.
 */
package com.bm.nfgcuser.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 常用工具
 */
public class Tools {

	/**
	 * 当前应用的版本名，取不到时返回空串
	 */
	public static String getCurrVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 页面跳转
	 */
	public static class T_Intent {

		/**
		 * 打开页面，bundle可为null
		 */
		public static void startActivity(Context context, Class<?> cls,
				Bundle bundle) {
			Intent intent = new Intent(context, cls);
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			// A context that is not an Activity has no task to start into, so NEW_TASK is added;
			// startActivityForResult always takes an Activity and skips this.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}

		/**
		 * 打开页面并等待结果，bundle可为null
		 */
		public static void startActivityForResult(Activity activity,
				Class<?> cls, Bundle bundle, int requestCode) {
			Intent intent = new Intent(activity, cls);
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			activity.startActivityForResult(intent, requestCode);
		}

		/**
		 * 打开拨号页面，号码已填好
		 */
		public static void tell(Context context, String number) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ number));
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}

	/**
	 * 字符串校验
	 */
	public static class T_String {

		/**
		 * 是否为手机号：1开头的11位数字
		 */
		public static boolean isPhoneNum(String phone) {
			if (TextUtils.isEmpty(phone)) {
				return false;
			}
			// After the leading 1 comes a digit from 3 to 9, then nine more digits. For example,
			// 13812345678 matches and 12812345678 does not.
			return Pattern.matches("^1[3-9]\\d{9}$", phone);
		}

		/**
		 * 是否为邮箱地址
		 */
		public static boolean isEmailNum(String email) {
			if (TextUtils.isEmpty(email)) {
				return false;
			}
			return Pattern.matches(
					"^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$",
					email);
		}

		/**
		 * 密码为6到8位时返回true
		 */
		public static boolean verifyPwd6_8(String pwd) {
			// Counts characters only, so any six to eight characters pass; null is rejected.
			return pwd != null && pwd.length() >= 6 && pwd.length() <= 8;
		}
	}

	/**
	 * 网络
	 */
	public static class T_Network {

		/**
		 * 网络是否可用
		 */
		public static boolean isNetworkAvailable(Context context) {
			return NetUtil.isNetworkAvailable(context);
		}
	}
}
