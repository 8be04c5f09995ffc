package com.dallavan.hcn.pub.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.model.my.QuestionTypeItemsVo;

import java.util.List;

// Feedback question types, one text a row.
public class QuestionTypeAdapter extends BaseAdapter {

    private Context context;
    private List<QuestionTypeItemsVo> list;

    public QuestionTypeAdapter(Context context, List<QuestionTypeItemsVo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public QuestionTypeItemsVo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_question_type, parent, false);
            convertView.setTag(convertView.findViewById(R.id.question_text));
        }
        ((TextView) convertView.getTag()).setText(list.get(position).text);
        return convertView;
    }
}
