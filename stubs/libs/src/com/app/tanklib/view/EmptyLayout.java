// Stand-in for the tanklib utility library: loading / empty / error views shown over an empty list.
package com.app.tanklib.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The overlay is the list's empty view, added to the list's parent: it shows only while the list's
 * adapter is empty, and then shows one of its three states.
 */
public class EmptyLayout {

    private final Context context;
    private final FrameLayout container;
    private final View loadingView;
    private final LinearLayout errorView;
    private final TextView errorText;
    private View emptyView;
    private String emptyMessage;
    private int emptyTextId;
    private View.OnClickListener errorListener;

    public EmptyLayout(Context context, ListView listView) {
        this.context = context;
        container = new FrameLayout(context);
        loadingView = new ProgressBar(context);
        FrameLayout.LayoutParams center = new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER);
        container.addView(loadingView, center);
        TextView text = new TextView(context);
        text.setText("暂无数据");
        emptyView = text;
        container.addView(emptyView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        errorView = new LinearLayout(context);
        errorView.setOrientation(LinearLayout.VERTICAL);
        errorView.setGravity(Gravity.CENTER_HORIZONTAL);
        errorText = new TextView(context);
        errorView.addView(errorText);
        Button retry = new Button(context);
        retry.setText("重新加载");
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (errorListener != null) {
                    errorListener.onClick(v);
                }
            }
        });
        errorView.addView(retry);
        container.addView(errorView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        ViewGroup parent = (ViewGroup) listView.getParent();
        if (parent != null) {
            parent.addView(container, parent.indexOfChild(listView) + 1, listView.getLayoutParams());
        }
        showLoading();
        listView.setEmptyView(container);
    }

    public void setErrorButtonClickListener(View.OnClickListener listener) {
        errorListener = listener;
    }

    public void setEmptyViewRes(int layoutRes) {
        int visibility = emptyView.getVisibility();
        container.removeView(emptyView);
        emptyView = LayoutInflater.from(context).inflate(layoutRes, container, false);
        emptyView.setVisibility(visibility);
        container.addView(emptyView);
        if (emptyMessage != null) {
            setEmptyMessage(emptyMessage, emptyTextId);
        }
    }

    public void setEmptyMessage(String message, int textViewId) {
        emptyMessage = message;
        emptyTextId = textViewId;
        View v = emptyView.findViewById(textViewId);
        if (v instanceof TextView) {
            ((TextView) v).setText(message);
        }
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showError() {
        showError(null);
    }

    public void showError(String message) {
        errorText.setText(message == null || message.length() == 0 ? "加载失败" : message);
        show(errorView);
    }

    /** Hides all three views, leaving only the list's rows. */
    public void showContent() {
        show(null);
    }

    private void show(View v) {
        loadingView.setVisibility(v == loadingView ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(v == emptyView ? View.VISIBLE : View.GONE);
        errorView.setVisibility(v == errorView ? View.VISIBLE : View.GONE);
    }
}
