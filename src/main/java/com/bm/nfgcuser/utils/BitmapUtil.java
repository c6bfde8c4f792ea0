/*
 * Saves a bitmap as a PNG named with a timestamp in an "avatar" folder under the app cache and
 * returns the file, or null on failure.
 */
package com.bm.nfgcuser.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtil {
    public static File saveAvatar(Context context, Bitmap pic) {
        if (null == pic || pic.isRecycled()) {
            return null;
        }
        File file = null;
        File dir = null;
        // The external cache is used only while external storage is mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        // Falls back to the internal cache when there is no external cache dir or it does not
        // exist yet.
        if (dir == null || !dir.exists()) {
            dir = context.getCacheDir();
        }
        File picFolder = new File(dir, "avatar");
        boolean ok = picFolder.exists();
        if (!ok) {
            ok = picFolder.mkdirs();
        }
        if (ok) {
            OutputStream os = null;
            // The millisecond timestamp gives each save its own name, so earlier avatars are not
            // overwritten.
            file = new File(picFolder, "avatar" + System.currentTimeMillis()
                    + ".png");
            try {
                os = new FileOutputStream(file);
                // PNG is lossless, so the quality argument 100 has no effect here.
                if (!pic.compress(Bitmap.CompressFormat.PNG, 100, os)) {
                    file = null;
                }
            } catch (FileNotFoundException e) {
                file = null;
            } finally {
                // The stream is closed in finally on both success and failure, and a failed close
                // is ignored.
                if (null != os) {
                    try {
                        os.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        // Null when the bitmap is unusable, the folder cannot be made or the file cannot be
        // opened or written.
        return file;
    }
}
