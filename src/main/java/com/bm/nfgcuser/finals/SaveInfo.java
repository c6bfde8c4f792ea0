/*
 * Saves and reads an id string under the key "id" through FileUtil's shared-preferences helper.
 * Reads pass an empty-string default.
 */
package com.bm.nfgcuser.finals;

import android.content.Context;

import com.bm.nfgcuser.utils.FileUtil;

public class SaveInfo {

	public static void saveId(String id, Context context) {
		FileUtil.File_SharedPreferences.put(context, "id", id);
	}

	public static String getId(Context context) {
		return (String) FileUtil.File_SharedPreferences.get(context, "id", "");
	}
}
