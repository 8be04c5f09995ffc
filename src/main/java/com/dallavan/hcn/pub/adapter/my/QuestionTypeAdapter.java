/*
 * Shows each feedback question type as one row of item_question_type, with its text placed in
 * question_text through RowAdapter; the key field is not displayed.
 */
package com.dallavan.hcn.pub.adapter.my;

import android.content.Context;

import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.adapter.RowAdapter;
import com.dallavan.hcn.pub.model.my.QuestionTypeItemsVo;

import java.util.List;

// Feedback question types, one text a row.
public class QuestionTypeAdapter extends RowAdapter<QuestionTypeItemsVo> {

    public QuestionTypeAdapter(Context context, List<QuestionTypeItemsVo> list) {
        super(context, list, R.layout.item_question_type, R.id.question_text);
    }

    @Override
    protected String[] texts(QuestionTypeItemsVo vo) {
        return new String[]{vo.text};
    }
}
