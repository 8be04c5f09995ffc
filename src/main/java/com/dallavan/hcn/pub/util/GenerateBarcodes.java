/*
 * Turns text into QR-code or CODE_128 bitmaps with ZXing. Each public method sets its format and
 * hints and passes them to encode, which paints the writer's bit matrix black on white.
 * createQRImage may then draw a logo over the centre of the result, and Create2DCode is a
 * fixed-size QR shortcut.
 */
package com.dallavan.hcn.pub.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

// The app's QR code / barcode generator (ZXing); null when the content cannot be encoded.
public class GenerateBarcodes {

    /** A QR code of w x h with the logo, when given, scaled to a fifth in the centre. */
    public static Bitmap createQRImage(String content, int w, int h, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level H keeps the code readable with part of it covered, which the centre logo relies
        // on.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A one-module quiet zone instead of the writer's wider default, so the code fills more of
        // the bitmap.
        hints.put(EncodeHintType.MARGIN, 1);
        Bitmap bitmap = encode(content, BarcodeFormat.QR_CODE, w, h, hints);
        if (bitmap != null && logo != null) {
            // The logo's edge is a fifth of the shorter side: a 400 x 400 code gives s = 80 and
            // the square 160..240 on both axes.
            int bw = bitmap.getWidth(), bh = bitmap.getHeight(), s = Math.min(bw, bh) / 5;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect((bw - s) / 2, (bh - s) / 2, (bw + s) / 2, (bh + s) / 2), null);
        }
        return bitmap;
    }

    /** A CODE_128 barcode; no caller asks for the content under it (displayCode). */
    public static Bitmap creatBarcode(Context context, String content, int w, int h, boolean displayCode) {
        return encode(content, BarcodeFormat.CODE_128, w, h, null);
    }

    public static Bitmap Create2DCode(String content) {
        return createQRImage(content, 400, 400, null);
    }

    private static Bitmap encode(String content, BarcodeFormat format, int w, int h, Map<EncodeHintType, Object> hints) {
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, format, w, h, hints);
            // Sizes come from the matrix rather than w and h, since the writer may return a larger
            // matrix than asked for.
            int mw = matrix.getWidth(), mh = matrix.getHeight();
            int[] pixels = new int[mw * mh];
            for (int y = 0; y < mh; y++) {
                for (int x = 0; x < mw; x++) {
                    pixels[y * mw + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(mw, mh, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, mw, 0, 0, mw, mh);
            return bitmap;
        } catch (Exception e) {
            // Content the writer rejects, such as an empty text, ends here as null.
            return null;
        }
    }
}
