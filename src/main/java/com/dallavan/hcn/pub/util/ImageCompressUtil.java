/*
 * Reads a photo file at reduced size, re-encodes it as JPEG with quality lowered until it fits,
 * and returns the bytes as an in-memory stream.
 */
package com.dallavan.hcn.pub.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

// The app's photo compressor: JPEG under about 100 KB (empty when unreadable).
public class ImageCompressUtil {

    public static InputStream compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Halves until both sides fit in 1280: a 4000 x 3000 photo stops at sample 4 and decodes
        // at about 1000 x 750.
        while (options.outWidth / sample > 1280 || options.outHeight / sample > 1280) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (bitmap != null) {
            int quality = 90;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            // Quality goes 90, 80, and so on down to 10; at 10 the result is kept even if it is
            // still over 100 KB.
            while (out.size() > 100 * 1024 && quality > 10) {
                out.reset();
                quality -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
        }
        return new ByteArrayInputStream(out.toByteArray());
    }
}
