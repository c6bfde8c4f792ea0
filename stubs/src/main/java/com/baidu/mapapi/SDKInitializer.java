// Stand-in for the Baidu map SDK (com.baidu.mapapi.SDKInitializer).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	/** Nothing to set up in the stand-in. */
	public static void initialize(Context context) {
	}
}
