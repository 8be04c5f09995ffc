/*
 * Binds a list of items to ListView rows. A subclass passes a layout and the ids of its TextViews,
 * and texts() gives one string per id for each item. getView inflates a row only when no reusable
 * view is offered, keeps its TextViews in the view tag and refills them on every call. The list is
 * held by reference, so whoever changes it must call notifyDataSetChanged.
 */
package com.dallavan.hcn.pub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

// List rows of T: each row a layout whose TextViews are filled from one item of the list it is given.
public abstract class RowAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> list;
    private int layoutId;
    private int[] textIds;

    protected RowAdapter(Context context, List<T> list, int layoutId, int... textIds) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
        this.textIds = textIds;
    }

    // The texts of a row, in the order of the text ids.
    protected abstract String[] texts(T vo);

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            // The TextViews are looked up once per inflated row and stored in its tag in textIds
            // order, so reused rows skip findViewById.
            TextView[] holder = new TextView[textIds.length];
            for (int i = 0; i < textIds.length; i++) {
                holder[i] = (TextView) convertView.findViewById(textIds[i]);
            }
            convertView.setTag(holder);
        }
        TextView[] holder = (TextView[]) convertView.getTag();
        String[] texts = texts(list.get(position));
        // texts() must return at least as many strings as there are text ids; any extra strings
        // are ignored.
        for (int i = 0; i < holder.length; i++) {
            holder[i].setText(texts[i]);
        }
        return convertView;
    }
}
