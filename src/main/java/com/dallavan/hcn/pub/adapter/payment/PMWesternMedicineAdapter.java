package com.dallavan.hcn.pub.adapter.payment;

import android.content.Context;

import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.adapter.RowAdapter;
import com.dallavan.hcn.pub.model.app.payment.PMWesMedMedicineDetailsVo;

import java.util.List;

// Western medicine rows of a fee detail: name, spec, amount with unit, fee.
public class PMWesternMedicineAdapter extends RowAdapter<PMWesMedMedicineDetailsVo> {

    public PMWesternMedicineAdapter(Context context, List<PMWesMedMedicineDetailsVo> list) {
        super(context, list, R.layout.item_pm_medicine, R.id.pm_name, R.id.pm_spec, R.id.pm_amount, R.id.pm_fee);
    }

    @Override
    protected String[] texts(PMWesMedMedicineDetailsVo vo) {
        return row(vo.itemName, vo.spec, vo.amount, vo.unit, vo.fee);
    }

    // The texts of an item_pm_medicine row; shared with PMChineseHerbalMedicineAdapter.
    static String[] row(String name, String spec, String amount, String unit, String fee) {
        return new String[]{name, spec, (amount == null ? "" : amount) + (unit == null ? "" : unit), fee};
    }
}
