// Stand-in for the aijk ylibs library: a RecyclerView adapter over a list, one layout per row.
package com.aijk.ylibs.core.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aijk.xlibs.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemPartClickListener {
        void onListItemPartClick(View v, Object bean, int position);
    }

    protected Context mContext;
    private List<T> mItems = new ArrayList<T>();
    private OnItemPartClickListener mListener;

    public BaseAdapter(Context context) {
        mContext = context;
    }

    public abstract int getLayoutId();

    public abstract void bindView(View view, int position, T bean);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView(holder.itemView, position, mItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void setText(View root, int id, String text) {
        ((TextView) ViewHolder.get(root, id)).setText(text);
    }

    public void setOnClick(View view, final Object bean, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onListItemPartClick(v, bean, position);
                }
            }
        });
    }

    public void setOnItemPartClickListener(OnItemPartClickListener listener) {
        mListener = listener;
    }

    public void setItems(List<T> items) {
        mItems = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }
}
