/*
 * Holds app-wide values as statics: fixed keys, folder names, category codes, server addresses and
 * the page size. It also holds mutable location and address fields that any class can read or
 * overwrite at run time.
 */
package com.bm.nfgcuser.finals;

import android.os.Environment;

public final class Constant {

	public static final String WX_APPID = "YOUR_WX_APPID";
	public static final String WX_APP_SECRET = "";
	public static final String WX_API_KEY = "";

	// 缓存文件夹
	public static final String FILECACAHE = "fileCache";

	// 图片缓存
	public static final String IMAGECACHE = "imageCache";

	public static final String GREENSTUFF = "1";
	public static final String FRUIT = "2";
	public static final String Specific = "3";
	public static final String HELP = "";
	
	public static final int SELECT_ADDRESS = 1;
	/* 已评论状态码 */
	public static final int COMMENTED = 2;

	public static final String APP_CONFIG = "config";

	public static final String CITYDATA_BUFFER = "citydata_buffer";

	public static final String PHONE_BUFFER = "phone_buffer";

	public static final String FILEPATH = "nfgc";

	public static final String SAVESDFILEDIR = "app";
	/**
	 * These non-final statics are shared by the whole process; LAT and LON start at 0 until some
	 * code assigns them.
	 */
	public static String MOBILE = "";
	public static String cityName = "";
	public static String cityId;

 	/**
 	 * Read once, when the class first loads, from the external storage directory's absolute path.
 	 */
 	public static final String SD_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Built as SD_PATH + "/nfgc/imageCache", so it follows whatever SD_PATH resolved to.
	 */
	public static final String PATH_IMAGE = SD_PATH + "/" + FILEPATH + "/"
			+ IMAGECACHE;

	public static final String URL = "http://203.0.113.10:8088/nfgc/api/";
	public static final String HOST = "http://203.0.113.10:8088";
	/**
	 * Appends "/img" to HOST, so image addresses share HOST's scheme, address and port.
	 */
	public static final String IMAGE_URL = HOST + "/img";

	public static final String DESCRIPTOR = "com.umeng.share";
	/**
	 * Six items per page here, while FinalUtil.PAGE_SIZE is ten.
	 */
	public final static int PAGE_SIZE = 6;// 默认分页大小

	public static String LOADURL = "http://203.0.113.10:8088/upload_apk/NfgcUser.apk";
	public static double LAT = 0;
	public static double LON = 0;
	public static String PROVINCE;// 省份
	public static String CITY;// 城市
	public static String DISTRICT;// 区/县信息
	public static String ADDRESSMANAGER; // 选中的地址
	public static String ADDRESS;// 地址
	public static String addressDetail = "";
}
