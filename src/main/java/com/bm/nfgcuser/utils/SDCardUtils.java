/*
 * Returns the external storage root with a trailing separator, so callers can append file names
 * directly. Returns null when storage is not mounted.
 */
package com.bm.nfgcuser.utils;

import android.os.Environment;

import java.io.File;

/**
 * SD卡
 */
public class SDCardUtils {

	/**
	 * SD卡根目录（以分隔符结尾），没有挂载SD卡时返回null
	 */
	public static String getSDCardPath() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			return null;
		}
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator;
	}
}
