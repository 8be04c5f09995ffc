/*
 * Supplies display strings by position: subclasses turn one item into text, and getCount reports
 * the list size, zero for a null list.
 */
package com.dallavan.hcn.pub.adapter;

import java.util.List;

// The app's text source of VerticalRollingTextView.
public abstract class DataSetAdapter<T> {

    private final List<T> data;

    public DataSetAdapter(List<T> data) {
        this.data = data;
    }

    protected abstract String text(T model);

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public String getText(int position) {
        return text(data.get(position));
    }
}
