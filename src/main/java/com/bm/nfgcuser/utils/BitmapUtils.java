/*
 * Loads image files scaled down to fit a box, and writes bitmaps back as JPEG files.
 */
package com.bm.nfgcuser.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片读写
 */
public class BitmapUtils {

	/**
	 * 读取图片并按比例缩小到不超过width×height，文件不存在或无法解码时返回null
	 */
	public static Bitmap getBitmapThumbnail(String path, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// The bounds-only pass leaves these sizes at zero or below when the file is missing or not
		// an image, so that case returns before any pixel decode.
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// Doubles the sample size while another halving would still reach the box. For example,
		// 4000×3000 into 500×500 passes at 2000, 1000 and 500, so sample becomes 8 and the decode
		// is 500×375.
		while (opts.outWidth / (sample * 2) >= width
				|| opts.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return null;
		}
		float scale = Math.min((float) width / bitmap.getWidth(),
				(float) height / bitmap.getHeight());
		// Only shrinks, since the sampled decode can still exceed the box by less than a factor of
		// two; a smaller image is never enlarged. Math.max keeps each side at least one pixel.
		if (scale < 1) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
					Math.max(1, (int) (bitmap.getWidth() * scale)),
					Math.max(1, (int) (bitmap.getHeight() * scale)), true);
			// createScaledBitmap can return the same bitmap, which must then not be recycled.
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		return bitmap;
	}

	/**
	 * 以JPEG保存到dir + fileName（目录不存在时创建），返回文件路径，失败返回null
	 */
	public static String saveBmpToFile(Bitmap bitmap, String dir, String fileName) {
		if (bitmap == null) {
			return null;
		}
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		// dir and fileName are joined without a separator, so dir must end with one, as the
		// getSDCardPath result does.
		File file = new File(dir + fileName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				return null;
			}
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
