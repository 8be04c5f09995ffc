/*
 * An ImageView whose setOnClick wraps a no-argument callback in an ordinary click listener.
 */
package com.dallavan.hcn.pub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

// The app's clickable image view with its own click callback.
public class RealtimeImageView extends ImageView {

    public interface Onclick {
        void onclick();
    }

    public RealtimeImageView(Context context) {
        super(context);
    }

    public RealtimeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any listener set before; a null callback is kept as it is and fails only when the
     * view is clicked.
     */
    public void setOnClick(final Onclick onclick) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onclick.onclick();
            }
        });
    }
}
