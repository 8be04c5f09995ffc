package com.dallavan.hcn.pub.adapter;

import android.content.Context;

import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.model.service.HealthyNewsVo;

import java.util.List;

// News list rows: title, source and date. Keeps and fills the very list it is given.
public class HealthyNewsAdapter extends RowAdapter<HealthyNewsVo> {

    public HealthyNewsAdapter(Context context, List<HealthyNewsVo> list) {
        super(context, list, R.layout.item_healthy_news_list, R.id.news_title, R.id.news_source, R.id.news_date);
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
    protected String[] texts(HealthyNewsVo vo) {
        // "yyyy-MM-dd HH:mm:ss" is shown as its date part.
        String d = vo.issuanceTime;
        return new String[]{vo.title, vo.source, d != null && d.length() > 10 ? d.substring(0, 10) : d};
    }
}
