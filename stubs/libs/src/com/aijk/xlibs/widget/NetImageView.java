// Stand-in for the aijk xlibs library: an ImageView that loads a URL through Glide.
package com.aijk.xlibs.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class NetImageView extends ImageView {

    private int width;
    private int height;

    public NetImageView(Context context) {
        super(context);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetImageView resize(int w, int h) {
        width = w;
        height = h;
        return this;
    }

    /** radius is in dp. */
    public void loadWithRounded(String url, int placeholderRes, int radius) {
        DrawableRequestBuilder<String> request = Glide.with(getContext()).load(url).placeholder(placeholderRes)
                .transform(new CenterCrop(getContext()), new Rounded(getContext(), radius * getResources().getDisplayMetrics().density));
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request.into(this);
    }

    private static class Rounded extends BitmapTransformation {

        private final float radius;

        Rounded(Context context, float radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap out = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(out).drawRoundRect(new RectF(0, 0, out.getWidth(), out.getHeight()), radius, radius, paint);
            return out;
        }

        @Override
        public String getId() {
            return "Rounded" + radius;
        }
    }
}
