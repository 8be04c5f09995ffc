// Stand-in for the tanklib utility library: a message dialog with one button, built in code.
package com.app.tanklib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertDialog extends Dialog {

    private final TextView messageView;
    private final TextView button;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;

    public AlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        messageView = new TextView(context);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setPadding(pad, pad * 2, pad, pad * 2);
        messageView.setGravity(Gravity.CENTER);
        root.addView(messageView);
        button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setPadding(pad, pad, pad, pad);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.GRAY);
        root.addView(button);
        setContentView(root);
    }

    public AlertDialog build(boolean cancelable, int width) {
        setCancelable(cancelable);
        this.width = width;
        return this;
    }

    public AlertDialog message(String message) {
        messageView.setText(message);
        return this;
    }

    /** The button's background colour. */
    public AlertDialog color(int colorRes) {
        button.setBackgroundColor(getContext().getResources().getColor(colorRes));
        return this;
    }

    public AlertDialog setButton(String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        return this;
    }

    @Override
    public void show() {
        super.show();
        if (width != 0) {
            getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
