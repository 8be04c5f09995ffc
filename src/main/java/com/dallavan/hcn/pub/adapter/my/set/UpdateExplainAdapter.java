package com.dallavan.hcn.pub.adapter.my.set;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.model.update.UpdateVo;

import java.util.List;

// Release notes list: version and date a row.
public class UpdateExplainAdapter extends BaseAdapter {

    private Context context;
    private List<UpdateVo> list;

    public UpdateExplainAdapter(Context context, List<UpdateVo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public UpdateVo getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_update_explain, parent, false);
            holder = new ViewHolder();
            holder.version = (TextView) convertView.findViewById(R.id.update_version);
            holder.date = (TextView) convertView.findViewById(R.id.update_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UpdateVo vo = list.get(position);
        holder.version.setText("版本 " + vo.version);
        holder.date.setText(vo.createDt);
        return convertView;
    }

    static class ViewHolder {
        TextView version, date;
    }
}
