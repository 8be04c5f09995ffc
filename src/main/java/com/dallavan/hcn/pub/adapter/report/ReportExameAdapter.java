/*
 * Shows exam report items in four text columns through RowAdapter. Rows can be cleared and
 * appended in place. Every row opens ExameReptorActivity for its own item when clicked.
 */
package com.dallavan.hcn.pub.adapter.report;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.activity.app.report.ExameReptorActivity;
import com.dallavan.hcn.pub.adapter.RowAdapter;
import com.dallavan.hcn.pub.model.app.report.ReportExameItemVo;

import java.util.ArrayList;
import java.util.List;

// Exam report rows; a row click opens the report with its item in "itemvo".
public class ReportExameAdapter extends RowAdapter<ReportExameItemVo> {

    public ReportExameAdapter(Context context, List<ReportExameItemVo> list, int type) {
        super(context, list, R.layout.item_report_exame, R.id.report_item, R.id.report_org, R.id.report_time, R.id.report_source);
    }

    /**
     * clearData and addData change the list passed to the constructor, which the caller also
     * holds, then redraw the rows.
     */
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    public void addData(ArrayList<ReportExameItemVo> items) {
        list.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    protected String[] texts(ReportExameItemVo vo) {
        return new String[]{vo.item, vo.orgName, vo.checkTime, vo.reportSourceText};
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class fills the texts. The listener is set again on every call because a
        // recycled row now stands for a different position, so it must capture this position's
        // item.
        View row = super.getView(position, convertView, parent);
        final ReportExameItemVo vo = list.get(position);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ExameReptorActivity.class);
                intent.putExtra("itemvo", vo);
                context.startActivity(intent);
            }
        });
        return row;
    }
}
