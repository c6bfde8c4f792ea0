/*
 * Launches the system camera, the gallery picker and the crop activity with
 * startActivityForResult, then turns the result the caller passes back from onActivityResult into
 * a saved JPEG under Constant.PATH_IMAGE. Its path goes into the shared bundle under "path". A
 * camera shot is written to temp.jpg first, and the PHOTOHRAPH branches read it from there.
 * Cropping is a second round trip: startPhotoZoom asks for the cropped bitmap to come back in the
 * extras, and it returns with the PHOTORESOULT code. The crop size and ratio are static, so they
 * are shared by every instance. showDialog separately builds a full-width dialog anchored at the
 * bottom or centred vertically.
 */
package com.bm.nfgcuser.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bm.nfgcuser.finals.Constant;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 对图片对处理 类
 */
public class PictureUtils {

	/**
	 * These are static, so setWAndH on any instance changes every later crop. The defaults ask for
	 * a 200x200 output at a 1:1 ratio.
	 */
	static public int WIDTH = 200;
	static public int HEIGHT = 200;
	static public int X = 1;
	static public int Y = 1;

	/**
	 * The request codes tell the result handlers which launch produced the data, so callers must
	 * pass the same requestCode they received.
	 */
	public final static int PHOTOZOOM = 18; // 相册
	public final static int PHOTOHRAPH = 36;// 拍照
	public final static int PHOTORESOULT = 27;// 结果
	public final static String IMAGE_UNSPECIFIED = "image/*";

	private Activity activity;
	private Bitmap avatar;
	/**
	 * The same Bundle is reused across calls, so a "path" from an earlier call stays until it is
	 * overwritten. A PHOTORESOULT result replaces the field outright.
	 */
	private Bundle bundle;

	public PictureUtils(Activity activity) {
		this.activity = activity;
		bundle = new Bundle();
	}

	/**
	 * 设置裁剪输出宽高与比例
	 */
	public void setWAndH(int width, int heigh, int x, int y) {
		WIDTH = width;
		HEIGHT = heigh;
		X = x;
		Y = y;

	}

	/**
	 * This works like getBitmap, but the file name comes from strAddress (for example "a1" saves
	 * to PATH_IMAGE + "/a1.jpg") and the uncropped camera image is scaled to the given width and
	 * height instead of 800x800.
	 */
	public Bundle getBitmapMakeCoupon(int requestCode, Intent data, boolean isCrop,String strAddress,int width,int height) {

		// The camera result is read from temp.jpg, which startCream told the camera to write, so
		// the Intent data is not needed in this branch.
		if (requestCode == PHOTOHRAPH) {

			if (!isCrop) {
				// 不裁剪
				avatar = BitmapUtils.getBitmapThumbnail(Constant.PATH_IMAGE
						+ "/" + "temp" + ".jpg", width, height);
				String path = BitmapUtils.saveBmpToFile(avatar,
						Constant.PATH_IMAGE, "/"+strAddress+".jpg");
				bundle.putString("path", path);
				if (avatar != null && !avatar.isRecycled()) {
					avatar = null;
				}
				return bundle;

			} else {

				// 裁剪
				File picture = new File(Constant.PATH_IMAGE + "/" + "temp"
						+ ".jpg");
				// The crop activity reports back later with PHOTORESOULT. Control falls through
				// here, so with crop on the method returns null if data is null, and otherwise
				// returns the bundle unchanged.
				startPhotoZoom(Uri.fromFile(picture));

			}

		}
		// A cancelled pick or crop usually brings no data, and the method returns null instead of
		// a bundle.
		if (data == null) {
			return null;
		}

		if (requestCode == PHOTOZOOM) {

			if (isCrop) {
				startPhotoZoom(data.getData());
			} else {
				// 相册选择，不裁剪
				try {
					// 获得图片的uri
					Uri originalUri = data.getData();
					ContentResolver resolver = activity.getContentResolver();

					try (InputStream in = resolver.openInputStream(originalUri)) {
						// 显得到bitmap图片
						BitmapFactory.Options opts = new BitmapFactory.Options();
						// A sample size of 4 decodes at a quarter of the width and height, so a
						// 4000x3000 image becomes 1000x750.
						opts.inSampleSize = 4;
						opts.inJustDecodeBounds = false;
						avatar = BitmapFactory.decodeStream(in, null, opts);

					} catch (IOException e) {
						e.printStackTrace();
					}
					// If opening or decoding the stream failed, avatar is null and the caller gets
					// null. The finally block still runs first.
					if (avatar == null) {

						return null;
					}

					String path = BitmapUtils.saveBmpToFile(avatar,
							Constant.PATH_IMAGE, "/"+strAddress+".jpg");
					bundle.putString("path", path);

				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} finally {
					// Only the field's reference is dropped; the bitmap is not recycled here.
					if (avatar != null && !avatar.isRecycled()) {

						avatar = null;
					}
				}
			}
		}
		if (requestCode == PHOTORESOULT) {
			// The crop result is read from the extras and saved under strAddress.
			bundle = getPictureForDataCoupon(data,strAddress);
		}
		return bundle;
	}

	/**
	 * Uncropped camera shots are saved as photo.jpg, and so are gallery picks and crops. Each call
	 * overwrites the previous file.
	 */
	public Bundle getBitmap(int requestCode, Intent data, boolean isCrop) {

		if (requestCode == PHOTOHRAPH) {

			// Without isCrop the photo is scaled to fit 800x800 before saving.
			if (!isCrop) {
				// 不裁剪
				avatar = BitmapUtils.getBitmapThumbnail(Constant.PATH_IMAGE
						+ "/" + "temp" + ".jpg", 800, 800);
				Log.e("avatar", "avataravatar");
				String path = BitmapUtils.saveBmpToFile(avatar,
						Constant.PATH_IMAGE, "/photo.jpg");
				bundle.putString("path", path);
				if (avatar != null && !avatar.isRecycled()) {
					avatar = null;
				}
				return bundle;

			} else {

				// 裁剪
				File picture = new File(Constant.PATH_IMAGE + "/" + "temp"
						+ ".jpg");
				startPhotoZoom(Uri.fromFile(picture));

			}

		}
		if (data == null) {
			return null;
		}

		if (requestCode == PHOTOZOOM) {

			if (isCrop) {
				startPhotoZoom(data.getData());
			} else {
				// 相册选择，不裁剪
				try {
					// 获得图片的uri
					Uri originalUri = data.getData();
					ContentResolver resolver = activity.getContentResolver();

					try (InputStream in = resolver.openInputStream(originalUri)) {
						// 显得到bitmap图片
						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inSampleSize = 4;
						opts.inJustDecodeBounds = false;
						avatar = BitmapFactory.decodeStream(in, null, opts);

					} catch (IOException e) {
						Log.e("wwwwwwwwwwwwwwwwwwwwwwwwwwwww", "++++++++++++++++++++");
						e.printStackTrace();
					}
					if (avatar == null) {

						return null;
					}
					Log.e("zzzzzzzzzzzzzz", "zzzzzzzzzzzzzzzzzzzz");
					String path = BitmapUtils.saveBmpToFile(avatar,
							Constant.PATH_IMAGE, "/photo.jpg");
					bundle.putString("path", path);

				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} finally {
					if (avatar != null && !avatar.isRecycled()) {

						avatar = null;
					}
				}
			}
		}
		if (requestCode == PHOTORESOULT) {
			bundle = getPictureForData(data);
		}
		return bundle;
	}

	/**
	 * This reads the bitmap the crop activity put in the extras because of return-data. If there
	 * are no extras, it returns the bundle with whatever path it already held.
	 */
	Bundle getPictureForData(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			avatar = extras.getParcelable("data");
			Log.e("xxxxxxxxxxxxxxxxxx", "xxxxxxxxxxxxxxxxxxxxxx");
			String path = BitmapUtils.saveBmpToFile(avatar,
					Constant.PATH_IMAGE, "/photo.jpg");
			bundle.putString("path", path);
			if (avatar != null && !avatar.isRecycled()) {
				avatar = null;

			}
		}

		return bundle;
	}

	Bundle getPictureForDataCoupon(Intent data,String strAddress) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			avatar = extras.getParcelable("data");
			String path = BitmapUtils.saveBmpToFile(avatar,
					Constant.PATH_IMAGE, "/"+strAddress+".jpg");
			bundle.putString("path", path);
			if (avatar != null && !avatar.isRecycled()) {
				avatar = null;

			}
		}

		return bundle;
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// The crop intent uses the static X, Y, WIDTH and HEIGHT, so call setWAndH before this if
		// the defaults do not fit.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("aspectX", X);
		intent.putExtra("aspectY", Y);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", WIDTH);
		intent.putExtra("outputY", HEIGHT);
		// With return-data the cropped bitmap comes back in the result extras under "data" rather
		// than as a file.
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, PHOTORESOULT);
	}

	/**
	 * 调用相册选择图片
	 */
	public void startGerlly() {
		// The gallery result returns with PHOTOZOOM, and data.getData() then holds the chosen
		// image's Uri.
		Intent i = new Intent(Intent.ACTION_GET_CONTENT, null);
		i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				IMAGE_UNSPECIFIED);
		activity.startActivityForResult(i, PHOTOZOOM);
	}

	/**
	 * 调用相机拍照
	 */
	public void startCream() {
		// 调用系统的拍照功能
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The full-size photo goes to temp.jpg, and the result Intent is not relied on.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Constant.PATH_IMAGE, "/" + "temp"
						+ ".jpg")));
		activity.startActivityForResult(intent, PHOTOHRAPH);
	}

	/**
	 * 创建底部或垂直居中的Dialog
	 */
	public Dialog showDialog(View view, int style, int windowStyle,
                             boolean isCenterVertical) {
		// The view is laid out at full width and wrap height, with the given theme style and
		// window animation style.
		Dialog mDialog = new Dialog(activity, style);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(view,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = mDialog.getWindow();
		window.setWindowAnimations(windowStyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		if (isCenterVertical) {
			wl.gravity = Gravity.CENTER_VERTICAL;
		} else {
			// Setting the y offset to the full display height pushes the window down to the bottom
			// edge.
			wl.y = activity.getWindowManager().getDefaultDisplay().getHeight();
		}
		wl.width = WindowManager.LayoutParams.FILL_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The changed attributes are pushed to the window so the width, gravity and offsets take
		// effect.
		mDialog.onWindowAttributesChanged(wl);
		mDialog.setCanceledOnTouchOutside(true);
		return mDialog;
	}


}
