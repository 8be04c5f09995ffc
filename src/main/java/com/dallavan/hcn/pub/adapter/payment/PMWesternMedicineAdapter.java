package com.dallavan.hcn.pub.adapter.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.model.app.payment.PMWesMedMedicineDetailsVo;

import java.util.List;

// Western medicine rows of a fee detail: name, spec, amount with unit, fee.
public class PMWesternMedicineAdapter extends BaseAdapter {

    private Context context;
    private List<PMWesMedMedicineDetailsVo> list;

    public PMWesternMedicineAdapter(Context context, List<PMWesMedMedicineDetailsVo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public PMWesMedMedicineDetailsVo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PMWesMedMedicineDetailsVo vo = list.get(position);
        return row(context, convertView, parent, vo.itemName, vo.spec, vo.amount, vo.unit, vo.fee);
    }

    // Fills an item_pm_medicine row; shared with PMChineseHerbalMedicineAdapter.
    static View row(Context context, View convertView, ViewGroup parent,
                    String name, String spec, String amount, String unit, String fee) {
        TextView[] holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pm_medicine, parent, false);
            holder = new TextView[]{(TextView) convertView.findViewById(R.id.pm_name),
                    (TextView) convertView.findViewById(R.id.pm_spec),
                    (TextView) convertView.findViewById(R.id.pm_amount),
                    (TextView) convertView.findViewById(R.id.pm_fee)};
            convertView.setTag(holder);
        } else {
            holder = (TextView[]) convertView.getTag();
        }
        holder[0].setText(name);
        holder[1].setText(spec);
        holder[2].setText((amount == null ? "" : amount) + (unit == null ? "" : unit));
        holder[3].setText(fee);
        return convertView;
    }
}
