/*
 * Shrinks an image file so that its longest side is under about 1600 pixels and saves it as an
 * 80-quality JPEG in the cache directory. It returns that path, or an empty string on any failure,
 * so callers must check for "".
 */
package com.ez.go.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/** 图片压缩：缩小后存为缓存目录下的 JPEG */
public class FileUtil {

    public static String compress(Context context, String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first decode only reads the size, without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // Unreadable or non-image files give no size and return "".
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return "";
        }
        opts.inSampleSize = 1;
        // The sample size doubles while the longest side over twice the sample is still at least
        // 800, using integer division. For 4000x3000, sample 1 gives 2000, so it becomes 2; 4000/4
        // = 1000 gives 4; 4000/8 = 500 stops. That decodes at about 1000x750.
        while (Math.max(opts.outWidth, opts.outHeight) / (opts.inSampleSize * 2) >= 800) {
            opts.inSampleSize *= 2;
        }
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return "";
        }
        // The name comes from the path's hashCode, so compressing the same path again overwrites
        // the same cache file.
        File out = new File(context.getCacheDir(), "compress_" + path.hashCode() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(out);
            // Quality 80 on the 0 to 100 JPEG scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return out.getAbsolutePath();
    }
}
