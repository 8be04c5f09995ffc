package com.dallavan.hcn.pub.adapter.report;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.app.report.ExameReptorActivity;
import com.dallavan.hcn.pub.model.app.report.ReportExameItemVo;

import java.util.ArrayList;
import java.util.List;

// Exam report rows; a row click opens the report with its item in "itemvo".
public class ReportExameAdapter extends BaseAdapter {

    private Context context;
    private List<ReportExameItemVo> list;
    private int type;

    public ReportExameAdapter(Context context, List<ReportExameItemVo> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    public void addData(ArrayList<ReportExameItemVo> items) {
        list.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ReportExameItemVo getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_report_exame, parent, false);
            holder = new ViewHolder();
            holder.item = (TextView) convertView.findViewById(R.id.report_item);
            holder.org = (TextView) convertView.findViewById(R.id.report_org);
            holder.time = (TextView) convertView.findViewById(R.id.report_time);
            holder.source = (TextView) convertView.findViewById(R.id.report_source);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ReportExameItemVo vo = list.get(position);
        holder.item.setText(vo.item);
        holder.org.setText(vo.orgName);
        holder.time.setText(vo.checkTime);
        holder.source.setText(vo.reportSourceText);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ExameReptorActivity.class);
                intent.putExtra("itemvo", vo);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView item, org, time, source;
    }
}
