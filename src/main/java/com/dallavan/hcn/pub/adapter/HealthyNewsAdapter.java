package com.dallavan.hcn.pub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.model.service.HealthyNewsVo;

import java.util.List;

// News list rows: title, source and date. Keeps and fills the very list it is given.
public class HealthyNewsAdapter extends BaseAdapter {

    private Context context;
    private List<HealthyNewsVo> list;

    public HealthyNewsAdapter(Context context, List<HealthyNewsVo> list) {
        this.context = context;
        this.list = list;
    }

    public void addItems(List<HealthyNewsVo> items) {
        list.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public HealthyNewsVo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_healthy_news_list, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.news_title);
            holder.source = (TextView) convertView.findViewById(R.id.news_source);
            holder.date = (TextView) convertView.findViewById(R.id.news_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HealthyNewsVo vo = list.get(position);
        holder.title.setText(vo.title);
        holder.source.setText(vo.source);
        // "yyyy-MM-dd HH:mm:ss" is shown as its date part.
        String d = vo.issuanceTime;
        holder.date.setText(d != null && d.length() > 10 ? d.substring(0, 10) : d);
        return convertView;
    }

    static class ViewHolder {
        TextView title, source, date;
    }
}
