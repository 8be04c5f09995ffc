/*
 * Image helpers for the app: one method fetches and decodes a picture over HttpURLConnection, and
 * the other hands loading to Glide, which fills the view asynchronously.
 */
package com.dallavan.hcn.pub.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// The app's picture helper.
public class BitmapUtil {

    /** Downloads and decodes a picture; null on any failure. Call off the UI thread. */
    public static Bitmap getRemoteBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Any status other than 200 gives null before the body is read, and the finally below
            // still disconnects.
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            // Runs after the stream's own close, and also after a failure, so the connection is
            // released on every path.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static void showNetWorkImage(Context context, ImageView view, String url, int placeholder) {
        // The same drawable shows while loading and on failure.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(view);
    }
}
