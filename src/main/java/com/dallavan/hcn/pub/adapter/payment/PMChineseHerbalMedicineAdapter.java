package com.dallavan.hcn.pub.adapter.payment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dallavan.hcn.pub.model.app.payment.PMHerbalMedicineDetailsVo;

import java.util.List;

// Herbal medicine rows of a fee detail: name, spec, amount with unit, fee.
public class PMChineseHerbalMedicineAdapter extends BaseAdapter {

    private Context context;
    private List<PMHerbalMedicineDetailsVo> list;

    public PMChineseHerbalMedicineAdapter(Context context, List<PMHerbalMedicineDetailsVo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public PMHerbalMedicineDetailsVo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PMHerbalMedicineDetailsVo vo = list.get(position);
        return PMWesternMedicineAdapter.row(context, convertView, parent, vo.itemName, vo.spec, vo.amount, vo.unit, vo.fee);
    }
}
