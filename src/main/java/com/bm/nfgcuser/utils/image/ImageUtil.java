/*
 * Builds two Universal Image Loader option sets, once each, and returns the stored instance
 * afterwards. The plain set shows load_pic as placeholder and the circular set shows head_default;
 * both cache in memory and on disk.
 */
package com.bm.nfgcuser.utils.image;

import com.bm.nfgcuser.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * Universal Image Loader的显示参数
 */
public class ImageUtil {

	private static DisplayImageOptions imageOptions;
	private static DisplayImageOptions circleImageOptions;

	/**
	 * 普通图片：加载中和失败时显示默认图，内存和磁盘缓存
	 */
	public static DisplayImageOptions getImageOptions() {
		if (imageOptions == null) {
			imageOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.load_pic)
					.showImageForEmptyUri(R.drawable.load_pic)
					.showImageOnFail(R.drawable.load_pic)
					.cacheInMemory(true).cacheOnDisk(true).build();
		}
		return imageOptions;
	}

	/**
	 * 圆形头像：默认显示head_default
	 */
	public static DisplayImageOptions getCircleImageOptions() {
		if (circleImageOptions == null) {
			circleImageOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.head_default)
					.showImageForEmptyUri(R.drawable.head_default)
					.showImageOnFail(R.drawable.head_default)
					.cacheInMemory(true).cacheOnDisk(true)
					.displayer(new CircleBitmapDisplayer()).build();
		}
		return circleImageOptions;
	}
}
