package com.dallavan.hcn.pub.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dallavan.hcn.pub.adapter.DataSetAdapter;

// The app's rolling headline view: shows the adapter's texts one after another,
// each sliding up into place every 3 seconds.
public class VerticalRollingTextView extends TextView {

    private DataSetAdapter<?> adapter;
    private int index;
    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            index = (index + 1) % adapter.getCount();
            setText(adapter.getText(index));
            setTranslationY(getHeight());
            animate().translationY(0).setDuration(300).start();
            postDelayed(this, 3000);
        }
    };

    public VerticalRollingTextView(Context context) {
        super(context);
    }

    public VerticalRollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataSetAdapter(DataSetAdapter<?> adapter) {
        this.adapter = adapter;
    }

    /** Shows the first text and starts rolling when there is more than one. */
    public void run() {
        removeCallbacks(roll);
        index = 0;
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        setText(adapter.getText(0));
        if (adapter.getCount() > 1) {
            postDelayed(roll, 3000);
        }
    }
}
