// Stand-in for the aijk ylibs library: a RecyclerView divider line under each row.
package com.aijk.ylibs.core.recycler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerDivider extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private int marginLeft;
    private int size = 1;

    public RecyclerDivider() {
        paint.setColor(0xFFDDDDDD);
    }

    public RecyclerDivider setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
        return this;
    }

    public RecyclerDivider setColor(int color) {
        paint.setColor(color);
        return this;
    }

    public RecyclerDivider setSize(int size) {
        this.size = size;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + size, paint);
        }
    }
}
