/*
 * Lists release notes through RowAdapter. Each row shows the version after the prefix "版本 " and
 * the creation date as received, so version "1.0" reads "版本 1.0".
 */
package com.dallavan.hcn.pub.adapter.my.set;

import android.content.Context;

import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.adapter.RowAdapter;
import com.dallavan.hcn.pub.model.update.UpdateVo;

import java.util.List;

// Release notes list: version and date a row.
public class UpdateExplainAdapter extends RowAdapter<UpdateVo> {

    public UpdateExplainAdapter(Context context, List<UpdateVo> list) {
        super(context, list, R.layout.item_update_explain, R.id.update_version, R.id.update_date);
    }

    @Override
    protected String[] texts(UpdateVo vo) {
        return new String[]{"版本 " + vo.version, vo.createDt};
    }
}
