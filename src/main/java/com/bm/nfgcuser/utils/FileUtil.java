/*
 * Wraps one app-wide SharedPreferences file, named by Constant.APP_CONFIG. put and get choose the
 * typed accessor from the runtime type of the value or the default.
 */
package com.bm.nfgcuser.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bm.nfgcuser.finals.Constant;

/**
 * 文件存储
 */
public class FileUtil {

	/**
	 * 以Constant.APP_CONFIG命名的SharedPreferences存取
	 */
	public static class File_SharedPreferences {

		/**
		 * 按值的类型保存（String、Boolean，其他类型存toString()）
		 */
		public static void put(Context context, String key, Object value) {
			SharedPreferences.Editor editor = context.getSharedPreferences(
					Constant.APP_CONFIG, Context.MODE_PRIVATE).edit();
			if (value instanceof String) {
				editor.putString(key, (String) value);
			} else if (value instanceof Boolean) {
				editor.putBoolean(key, (Boolean) value);
			} else if (value != null) {
				editor.putString(key, value.toString());
			} else {
				// A null value deletes the key.
				editor.remove(key);
			}
			editor.commit();
		}

		/**
		 * 读取，返回值与默认值同类型
		 */
		public static Object get(Context context, String key, Object defaultValue) {
			SharedPreferences sp = context.getSharedPreferences(
					Constant.APP_CONFIG, Context.MODE_PRIVATE);
			if (defaultValue instanceof String) {
				return sp.getString(key, (String) defaultValue);
			} else if (defaultValue instanceof Boolean) {
				return sp.getBoolean(key, (Boolean) defaultValue);
			}
			// For any other default, including null, the stored string or null is returned and the
			// default is not used.
			return sp.getString(key, null);
		}
	}
}
